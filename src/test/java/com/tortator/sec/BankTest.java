/*
 * Drives SelectActivity through the word-bank flows against a LocalServer that serves zipped
 * databases from an in-memory path map. FileDownloader's download service is created once and
 * injected into Robolectric's bindService, so downloads run in this JVM. Each test clicks a bank,
 * accepts the confirmation dialog, then polls with await until a toast or the view shows the
 * result. tearDown removes downloaded database files so one test's file never becomes another's
 * copy on disk.
 */
package com.tortator.sec;

import android.app.Application;
import android.content.ComponentName;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.download2.DatabaseDownloader;
import com.tortator.sec.gen.TablePupilDao;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.ui.SelectActivity;
import com.tortator.sec.util.AesCipher;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: built-in bank, choosing, downloading (FileDownloader's service bound in-process, one per JVM), paying. */
@RunWith(RobolectricTestRunner.class)
public class BankTest {
    private static final String MIDDLE = "初中英语核心词汇", PUPIL = "小学英语核心词汇";
    /**
     * Static so every test in the JVM binds to the same service instance and its threads.
     */
    private static IBinder downloads;
    /**
     * Concurrent because the server's handler threads read it while the test thread fills it. An
     * absent path makes the handler answer 404 with no body.
     */
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    private LocalServer server;
    private SelectActivity select;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (downloads == null) {
            downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(null);
        }
        // Makes the activity's bindService receive the in-process binder rather than looking for a
        // separate process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app,
                FileDownloadService.SeparateProcessService.class), downloads);
        server = new LocalServer(exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            LocalServer.answer(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
        });
        // Built after the server starts, so any request made during setup can be answered.
        select = Robolectric.buildActivity(SelectActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
        new File(DatabaseDownloader.dbDir + "pupil.db").delete();
        new File(DatabaseDownloader.dbDir + "cet4.db").delete();
    }

    @Test
    public void pupilBankDownloadedAndSelected() throws Exception {
        assertEquals(MIDDLE, text(R.id.tx_study));
        assertEquals(View.GONE, select.findViewById(R.id.rl_middle).getVisibility());
        assertEquals("未下载", text(R.id.txPupilState));
        // The zip holds an unrelated entry before the database, so the download must find pupil.db
        // by name.
        served.put("/v118/pupil.db.zip", zip("readme.txt", "word list".getBytes(), "pupil.db", pupilDb("apple", "book", "cat")));
        select.findViewById(R.id.rl_pupil).performClick();
        assertEquals("是否下载「小学英语核心词汇」？", confirm());
        await(() -> PUPIL.equals(text(R.id.tx_study)));
        assertEquals("424词", text(R.id.tx_count));
        assertEquals(PUPIL, CacheManager.getInstance().get("SELECT_WHICH", ""));
        assertEquals("424", CacheManager.getInstance().get("SELECT_NUM", ""));
        assertEquals("0/424", text(R.id.txPupilState));
        assertEquals("0/424", text(R.id.txStudyState));
        assertEquals(View.GONE, select.findViewById(R.id.rl_pupil).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.rl_middle).getVisibility());
        assertEquals("已选择【小学英语核心词汇】", ShadowToast.getTextOfLatestToast());
        List<String> words = new ArrayList<>();
        for (CenterWord word : CacheManager.getInstance().getWordList()) {
            words.add(word.getDisplayWord());
        }
        assertEquals(List.of("apple", "book", "cat"), words);
    }

    @Test
    public void builtInBankReadsInOrderOrShuffledFromSavedPosition() {
        CacheManager cache = CacheManager.getInstance();
        // Stores saved position 10 for the middle-school bank. The list then starts at id 11 and
        // has 1295 words. With the out-of-order position at 20, it has 1285 words. Both cases give
        // 1305 in all.
        cache.put(MIDDLE, 10);
        List<CenterWord> words = cache.getWordList();
        assertEquals(1295, words.size());
        assertEquals("acquire", words.get(0).getDisplayWord());
        for (int i = 0; i < words.size(); i++) {
            assertEquals(11 + i, words.get(i).getId());
        }
        // In shuffled mode the order is asserted through unit values, which run from 21 upward
        // after position 20.
        cache.put("IS_OUT_OF_ORDER", true);
        cache.put("OUT_OF_ORDER_" + MIDDLE, 20);
        words = cache.getWordList();
        assertEquals(1285, words.size());
        for (int i = 0; i < words.size(); i++) {
            assertEquals(21 + i, words.get(i).getUnit());
        }
    }

    @Test
    public void unpaidBankStaysLockedAndIsDeleted() throws Exception {
        // A newly generated private key is stored, encrypted, under CACHE_KEY_PARAM. The paid flow
        // reads it before asking for payment, and the test then expects that payment to fail.
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        String key = Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded());
        CacheManager.getInstance().put("CACHE_KEY_PARAM", AesCipher.encrypt(key));
        // Three raw bytes stand in as the database. The test checks that the file does not exist
        // afterwards and that the selection is unchanged.
        served.put("/v118/cet4.db.zip", zip("cet4.db", new byte[]{1, 2, 3}));
        select.findViewById(R.id.rl_cet4).performClick();
        assertEquals("是否下载「大学英语四级词汇」并赞赏￥1.00？", confirm());
        await(() -> "赞赏失败, 请稍侯再试~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(DatabaseDownloader.dbDir + "cet4.db").exists());
        assertEquals(MIDDLE, text(R.id.tx_study));
        assertEquals(MIDDLE, CacheManager.getInstance().get("SELECT_WHICH", MIDDLE));
        assertEquals(View.VISIBLE, select.findViewById(R.id.rl_cet4).getVisibility());
    }

    @Test
    public void failedDownloadKeepsSelection() throws Exception {
        // Nothing is served for this path, so the download gets a 404 and must fail without
        // changing the selection or leaving a file.
        select.findViewById(R.id.rl_pupil).performClick();
        confirm();
        await(() -> "词库下载失败，稍侯再试试吧～".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MIDDLE, text(R.id.tx_study));
        assertEquals(MIDDLE, CacheManager.getInstance().get("SELECT_WHICH", MIDDLE));
        assertFalse(new File(DatabaseDownloader.dbDir + "pupil.db").exists());
    }

    /** A copy already on disk, here an empty file, is replaced by the download, which completes. */
    @Test
    public void downloadReplacesACopyOnDisk() throws Exception {
        // An empty file with the same name is created first. The assertion then shows it is
        // overwritten by the downloaded bytes.
        File db = new File(DatabaseDownloader.dbDir + "pupil.db");
        db.getParentFile().mkdirs();
        db.createNewFile();
        byte[] fresh = pupilDb("apple");
        served.put("/v118/pupil.db.zip", zip("pupil.db", fresh));
        AtomicBoolean complete = new AtomicBoolean();
        DatabaseDownloader.download(select, "https://wordbank.example/v118/pupil.db.zip", "pupil.db",
                new DatabaseDownloader.DownloadListener() {
                    @Override
                    public void onComplete() {
                        complete.set(true);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError() {
                    }
                });
        await(complete::get);
        assertArrayEquals(fresh, Files.readAllBytes(db.toPath()));
    }

    private String text(int id) {
        return ((TextView) select.findViewById(id)).getText().toString();
    }

    private static String confirm() {
        // Takes the most recent dialog, so it must be called right after the click that opens the
        // prompt.
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        String asked = prompt.getContentView().getText().toString();
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        return asked;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Allows up to 200 rounds. Each round sleeps 50 ms of real time for worker threads and
        // advances the main looper by 50 ms, giving about 10 seconds before the final assert
        // fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static byte[] pupilDb(String... words) throws Exception {
        File file = File.createTempFile("pupil", ".db");
        // Deleted so SQLite creates a new database in place of the empty temp file.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The false flag means the CREATE statement has no IF NOT EXISTS, which is fine on this
        // new file.
        TablePupilDao.createTable(new StandardDatabase(db), false);
        for (int i = 0; i < words.length; i++) {
            // Words are stored encrypted, with id from 1 upward and unit counting down. For
            // ("apple", "book", "cat"), apple gets id 1 and unit 3, and cat gets id 3 and unit 1.
            db.execSQL("INSERT INTO TABLE_PUPIL (ID, WORD, UNIT) VALUES (?, ?, ?)",
                    new Object[]{i + 1, AesCipher.encrypt(words[i]), words.length - i});
        }
        db.close();
        return Files.readAllBytes(file.toPath());
    }

    /** A zip of the given entries, each a name followed by its content. */
    private static byte[] zip(Object... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // Entries must come in name and content pairs. An odd count throws when reading
            // entries[i + 1].
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                out.write((byte[]) entries[i + 1]);
            }
        }
        return bytes.toByteArray();
    }
}
