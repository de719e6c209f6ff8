/*
 * Shows a draggable floating window over other apps with one word, its phonetic and its meaning,
 * and records each word the user taps through. show adds the view and calls init, which loads the
 * list; bindWord needs the window manager and layout params that show sets, so show must come
 * first. The word list and current index live on the App singleton and are shared with the rest of
 * the app. CacheManager supplies the list and stores progress, with the word database as fallback.
 * A tap on the window moves to the next word and a drag moves the window.
 */
package com.tortator.sec.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortator.sec.App;
import com.tortator.sec.R;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.util.DensityUtils;
import com.tortator.sec.util.StringUtil;

import java.lang.reflect.Field;

public class FloatWordWindow {
    private Context context;

    /**
     * 用于控制滑动window
     */
    private float downX;
    private float downY;
    /**
     * rawX and rawY hold the latest screen touch point, less the status bar height; downX and
     * downY hold the touch offset inside the view at ACTION_DOWN.
     */
    private float rawX;
    private float rawY;

    private static FloatWordWindow instance;
    private WindowManager.LayoutParams layoutParams = null;
    private WindowManager windowManager = null;
    /**
     * Zero means not yet looked up, so getStatusBarHeight retries until a lookup succeeds.
     */
    private int statusBarHeight;

    private View floatView;
    /**
     * Time of the last ACTION_DOWN, used at ACTION_UP to tell a tap from a drag.
     */
    private long lastClickTime = 0;

    public FloatWordWindow(Context context) {
        this.context = context;
        // Inflated once; each call to show removes this same view and adds it back.
        floatView = LayoutInflater.from(context).inflate(R.layout.layout_float, null);
        floatView.findViewById(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Only the context of the first call is kept; contexts passed on later calls are ignored.
     */
    public static FloatWordWindow getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatWordWindow.class) {
                if (instance == null) {
                    instance = new FloatWordWindow(context);
                }
            }
        }
        return instance;
    }

    public void show() {
        if (windowManager == null)
        {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = context.getPackageName();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL lets touches
        // outside the window reach it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        // The overlay type depends on the API level: APPLICATION_OVERLAY from O, PHONE on N, TOAST
        // from KitKat up to N, and SYSTEM_ERROR below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //noinspection deprecation
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                //noinspection deprecation
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            //noinspection deprecation
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With LEFT|TOP gravity this puts the top-left corner 450 dp left of the right edge and
        // 550 dp above the bottom edge.
        layoutParams.x = screenWidth - DensityUtils.dp2px(context, 450.0F);
        layoutParams.y = screenHeight - DensityUtils.dp2px(context, 550.0F);

        // Removing first lets show be called again, since adding a view that is already attached
        // throws.
        hide();
        windowManager.addView(floatView, layoutParams);
        // init must follow addView, because bindWord calls updateViewLayout on this view.
        init();

        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 获取相对View的坐标,即以此View左上角为原点
                        downX = event.getX();
                        downY = event.getY();
                        rawX = event.getRawX();
                        rawY = event.getRawY() - getStatusBarHeight();
                        // The down time is kept so ACTION_UP can tell a tap from a drag.
                        lastClickTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 获取相对屏幕的坐标，即以屏幕左上角为原点
                        rawX = event.getRawX();
                        rawY = event.getRawY() - getStatusBarHeight();
                        dragTo(v);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 控件的单击事件获取不到了
                        if (System.currentTimeMillis() - lastClickTime <= 300) {
                            // An up within 300 ms of the down counts as a tap, even if it moved,
                            // and shows and records the next word.
                            nextWord(v, true);
                        }
                        break;
                }
                // Consuming every event keeps the gesture's MOVE and UP events coming to this
                // listener.
                return true;
            }
        });
    }

    private void init() {
        // With the list cleared, nextWord reloads it and shows its first word without recording it.
        App.getInstance().setCurrentIndex(0);
        App.getInstance().setCenterWords(null);
        nextWord(floatView, false);
    }

    /**
     * Advances the index and reloads the list from index 0 once it runs past the end. For example,
     * with 20 words and index 19, the index becomes 20, which is not below 20, so it is reset and
     * the list is reloaded.
     */
    private void nextWord(View v, boolean record) {
        App.getInstance().setCurrentIndex(App.getInstance().getCurrentIndex() + 1);
        if (null == App.getInstance().getCenterWords() || App.getInstance().getCurrentIndex() >= App.getInstance().getCenterWords().size()) {
            App.getInstance().setCurrentIndex(0);
            App.getInstance().setCenterWords(CacheManager.getInstance().getWordList());
            // Past the bank's last word the saved progress gives no words: start again from the first.
            if (App.getInstance().getCenterWords().isEmpty()) {
                App.getInstance().setCenterWords(DaoProvider.getInstance().getWordDatabase().getWords(0));
            }
        }
        bindWord(v, record);
    }

    /**
     * Relies on the index being below the list size, which nextWord keeps. record also saves the
     * word and records progress.
     */
    private void bindWord(View v, boolean record) {
        // On an empty or null list nothing is rebound, and the window keeps its old text.
        if (null != App.getInstance().getCenterWords() && !App.getInstance().getCenterWords().isEmpty()) {
            ((TextView) v.findViewById(R.id.txWord)).setText(App.getInstance().getCenterWords().get(App.getInstance().getCurrentIndex()).getDisplayWord());
            ((TextView) v.findViewById(R.id.txUk)).setText("【" + App.getInstance().getCenterWords().get(App.getInstance().getCurrentIndex()).getUs() + "】");
            ((TextView) v.findViewById(R.id.txMean)).setText(StringUtil.stripWhitespace(App.getInstance().getCenterWords().get(App.getInstance().getCurrentIndex()).getCn_defn()));
            // Relayout after the text changes, so the WRAP_CONTENT window resizes to fit the new
            // word.
            windowManager.updateViewLayout(v, layoutParams);
            if (record) {
                DaoProvider.getInstance().getHistoryCache().saveWord(App.getInstance().getCenterWords().get(App.getInstance().getCurrentIndex()));
                // Progress stores the list size, the index shown and that word's id.
                CacheManager.getInstance().updateProgress(App.getInstance().getCenterWords().size(), App.getInstance().getCurrentIndex(), App.getInstance().getCenterWords().get(App.getInstance().getCurrentIndex()).getId());
            }
        }
    }

    /**
     * 拖动
     */
    private void dragTo(View v) {
        // The window's top-left corner is the touch point less the offset inside the view. For
        // example, raw (500, 800) with down offset (40, 30) gives (460, 770).
        int x = (int) (rawX - downX);
        int y = (int) (rawY - downY);

        // Any change in x moves the window, but a change in y alone must exceed 72 px.
        if (Math.abs(x - layoutParams.x) > 0 || Math.abs(y - layoutParams.y) > 72) {
            layoutParams.x = x;
            layoutParams.y = y;
            windowManager.updateViewLayout(v, layoutParams);
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        // removeView throws when the view is not attached; catching it lets hide run before show,
        // or twice.
        try {
            if (windowManager != null && floatView != null) {
                windowManager.removeView(floatView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // The resource id is read from a static field of the platform's internal dimen class and
        // resolved through the app's resources. On failure the height stays 0, drags use 0, and
        // the next call tries again.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = App.getInstance().getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

}
