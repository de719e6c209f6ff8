/*
 * Stores per-day word tasks in the Task table of app.db and answers questions about them. addTask
 * builds a Task from a CenterWord with a date key and done flag and inserts it; markTaskDone and
 * isTaskDone look a task up by word alone, while the date methods filter on the DateKey string.
 * Scores are derived from the count of done tasks on a date. Reads use readDao and writes
 * writeDao, each on its own greenDAO session.
 */
package com.tortator.sec.db2.dao;

import com.tortator.sec.App;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.Task;
import com.tortator.sec.gen.DaoMaster;
import com.tortator.sec.gen.DaoSession;
import com.tortator.sec.gen.TableTaskDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 用户对task表的操作
 */
public class TaskCache {

    private static volatile TaskCache instance = null;
    private DaoSession writeSession;
    private TableTaskDao writeDao;
    private TableTaskDao readDao;
    private DaoSession readSession;

    private TaskCache() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.appContext, "app.db", null);
        readSession = new DaoMaster(helper.getWritableDb()).newSession();
        writeSession = new DaoMaster(helper.getWritableDb()).newSession();
        writeDao = writeSession.getTaskDao();
        readDao = readSession.getTaskDao();
    }

    public static TaskCache getInstance() {
        if (instance == null) {
            synchronized (TaskCache.class) {
                if (instance == null) {
                    instance = new TaskCache();
                }
            }
        }
        return instance;
    }

    /**
     * 按DATE_KEY分组得到每日的任务
     *
     * @return List<Task>
     */
    public List<Task> getDailyTasks() {
        // The raw condition is placed after WHERE, giving WHERE 1 GROUP BY DATE_KEY: the
        // always-true 1 keeps every row and the GROUP BY returns one task per distinct date key,
        // with SQLite choosing which row of each group comes back.
        return readDao.queryBuilder().where(new WhereCondition.StringCondition("1 GROUP BY DATE_KEY")).list();
    }

    /**
     * 根据时间得到某天完成单词的分数（每个单词5分）
     *
     * @param time String
     * @return String
     */
    public String getScoreByDate(String time) {
        long score = readDao.queryBuilder()
                .where(TableTaskDao.Properties.DateKey.eq(time))
                .where(TableTaskDao.Properties.Done.eq(true))
                .count();
        // Five points per done task, counted in SQL: four done tasks on that date give "20", none
        // give "0".
        return String.valueOf(score * 5);
    }

    /**
     * 通过时间来查询单词
     *
     * @param date String
     * @return List<Task>
     */
    public List<Task> getTasksByDate(String date) {
        return readDao.queryBuilder().where(TableTaskDao.Properties.DateKey.eq(date)).list();
    }

    /**
     * 判断某个单词是否完成
     *
     * @param word String
     * @return boolean
     */
    public boolean isTaskDone(String word) {
        // Matches on word only, across all dates, and takes the first row; at least one task for
        // the word must exist, or get(0) throws IndexOutOfBoundsException.
        Task task = readDao.queryBuilder().where(TableTaskDao.Properties.Word.eq(word)).list().get(0);
        return task.isDone();
    }

    /**
     * 将某个单词设置为完成状态
     *
     * @param word String
     */
    public void markTaskDone(String word) {
        // Same lookup as isTaskDone, so only the first task for the word is marked; the entity
        // loaded through the read session is saved through writeDao.
        Task task = readDao.queryBuilder().where(TableTaskDao.Properties.Word.eq(word)).list().get(0);
        task.setDone(true);
        writeDao.update(task);
    }

    /**
     * 添加一个task到数据库
     *
     * @param centerWord CenterWord
     * @param date       String
     * @param isDone     boolean
     * @return Task
     */
    public Task addTask(CenterWord centerWord, String date, boolean isDone) {
        // Inserted as built, with no check for an existing task with the same word or date.
        Task task = buildTask(centerWord, date, isDone);
        writeDao.insert(task);
        return task;
    }

    /**
     * 构建一个CenterWord对象成Task对象
     *
     * @param centerWord CenterWord
     * @param date       String
     * @param isDone     boolean
     * @return Task
     */
    public Task buildTask(CenterWord centerWord, String date, boolean isDone) {
        Task task = new Task();
        task.setWord(centerWord.getWord());
        task.setCnDefn(centerWord.getCn_defn());
        task.setEnDefn(centerWord.getEn_defn());
        task.setExamples(centerWord.getExamples());
        task.setUk(centerWord.getUk());
        task.setUs(centerWord.getUs());
        task.setType(centerWord.getType());
        task.setDateKey(date);
        task.setDone(isDone);
        return task;
    }

}
