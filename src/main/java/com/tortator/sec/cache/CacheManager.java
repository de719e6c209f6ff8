/*
 * Keeps settings and study progress in the private SharedPreferences file "CACHE". put and get
 * choose the typed call from the runtime type of the value or default, so a key must be read with
 * a default of the type it was written with. getSelectedIndex and updateProgress share keys:
 * IS_OUT_OF_ORDER picks shuffled or ordered progress, SELECT_WHICH names the word set, and
 * progress lives under that name or "OUT_OF_ORDER_" plus it. getWordList passes that index to
 * DaoProvider's word database.
 */
package com.tortator.sec.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortator.sec.App;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.db2.dao.DaoProvider;

import java.util.ArrayList;
import java.util.List;

public class CacheManager {
    private static CacheManager instance = null;

    private CacheManager() {

    }

    public static CacheManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an instance.
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }

        return instance;
    }

    /**
     * Only Boolean, String, Long, Integer and Float are written; any other type or null matches no
     * branch, and apply saves an empty edit. apply writes in the background.
     */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = App.appContext.getSharedPreferences("CACHE", Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, Boolean.valueOf(String.valueOf(object)));
        }
        if (object instanceof String) {
            editor.putString(key, String.valueOf(object));
        }
        if (object instanceof Long) {
            editor.putLong(key, Long.valueOf(String.valueOf(object)));
        }
        if (object instanceof Integer) {
            editor.putInt(key, Integer.valueOf(String.valueOf(object)));
        }
        if (object instanceof Float) {
            editor.putFloat(key, Float.valueOf(String.valueOf(object)));
        }
        editor.apply();
    }

    /**
     * Returns the default itself when the key is absent or the default's type is none of the five
     * handled. Reading a key stored as another type makes SharedPreferences throw
     * ClassCastException.
     */
    public Object get(String key, Object object) {
        SharedPreferences sp = App.appContext.getSharedPreferences("CACHE", Context.MODE_PRIVATE);
        if (object instanceof Boolean) {
            object = sp.getBoolean(key, Boolean.valueOf(String.valueOf(object)));
        } else if (object instanceof String) {
            object = sp.getString(key, String.valueOf(object));
        } else if (object instanceof Long) {
            object = sp.getLong(key, Long.valueOf(String.valueOf(object)));
        } else if (object instanceof Integer) {
            object = sp.getInt(key, Integer.valueOf(String.valueOf(object)));
        } else if (object instanceof Float) {
            object = sp.getFloat(key, Float.valueOf(String.valueOf(object)));
        }

        return object;
    }

    public int getSelectedIndex() {
        Boolean isOutOfOrder = (Boolean) CacheManager.getInstance().get("IS_OUT_OF_ORDER", false);

        String selectWhich = (String) CacheManager.getInstance().get("SELECT_WHICH", "\u521d\u4e2d\u82f1\u8bed\u6838\u5fc3\u8bcd\u6c47");
        int selected;
        if (isOutOfOrder) {
            selected = (Integer) CacheManager.getInstance().get("OUT_OF_ORDER_" + selectWhich, 0);
        } else {
            selected = (Integer) CacheManager.getInstance().get(selectWhich, 0);
        }
        // A stored negative index is clamped, e.g. -3 becomes 0.
        selected = selected < 0 ? 0 : selected;

        return selected;
    }

    public void updateProgress(int listSize, int index, int newProgress) {
        Boolean isOutOfOrder = (Boolean) CacheManager.getInstance().get("IS_OUT_OF_ORDER", false);

        String selectWhich = (String) CacheManager.getInstance().get("SELECT_WHICH", "\u521d\u4e2d\u82f1\u8bed\u6838\u5fc3\u8bcd\u6c47");
        // SELECT_NUM is stored as a String, so a non-numeric value throws NumberFormatException
        // here; "1305" is used when the key is absent.
        int count = Integer.valueOf((String) CacheManager.getInstance().get("SELECT_NUM", String.valueOf(1305)));
        // In shuffled mode newProgress is ignored and the stored value is the position after the
        // current word, count - listSize + index + 1, e.g. 1305 - 100 + 20 + 1 = 1226.
        if (isOutOfOrder) {
            CacheManager.getInstance().put("OUT_OF_ORDER_" + selectWhich, count - listSize + index + 1);
        } else {
            // Ordered mode stores newProgress as given; listSize and index are ignored.
            CacheManager.getInstance().put(selectWhich, newProgress);
        }
    }

    public List<CenterWord> getWordList() {
        List<CenterWord> baseWordList = new ArrayList<CenterWord>();
        List<CenterWord> list = DaoProvider.getInstance().getWordDatabase().getWords(getSelectedIndex());

        // The copy gives the caller its own list, so changing it leaves the list returned by
        // getWords untouched.
        baseWordList.addAll(list);

        return baseWordList;
    }
}
