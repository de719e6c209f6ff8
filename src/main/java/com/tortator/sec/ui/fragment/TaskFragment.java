/*
 * Shows a calendar above the study tasks for the selected day, and creates a day's tasks the first
 * time that day is opened. initView binds the header and calendar, fills the header with today's
 * date and registers this fragment for day selection and year changes. initData sets up the
 * grouped list and loads today. Each selection rebuilds a date key, loads or creates that day's
 * tasks, then re-marks every day in the task cache with its score. selectedYear is shared between
 * the header click handler and onCalendarSelect.
 */
package com.tortator.sec.ui.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.sec.R;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.Task;
import com.tortator.sec.ui.adapter.TaskAdapter;
import com.tortator.sec.util.DateUtil;
import com.tortator.sec.view.calendar.GroupItemDecoration;
import com.tortator.sec.view.calendar.GroupRecyclerView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {

    TextView monthDayText;
    TextView yearText;
    TextView lunarText;
    RelativeLayout toolLayout;
    CalendarView calendarView;
    TextView currentDayText;
    CalendarLayout calendarLayout;
    GroupRecyclerView recyclerView;

    private TaskAdapter adapter;
    private int selectedYear;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    public void initView() {
        monthDayText = findView(R.id.tv_month_day);
        yearText = findView(R.id.tv_year);
        lunarText = findView(R.id.tv_lunar);

        toolLayout = findView(R.id.rl_tool);
        calendarView = findView(R.id.calendarView);
        currentDayText = findView(R.id.tv_current_day);
        monthDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When calendarLayout.isExpand() is false, only expand() is called. Otherwise the header is
                // reduced to selectedYear, with the lunar and year texts hidden.
                if (!calendarLayout.isExpand()) {
                    calendarLayout.expand();
                } else {
                    calendarView.showYearSelectLayout(selectedYear);
                    lunarText.setVisibility(View.GONE);
                    yearText.setVisibility(View.GONE);
                    monthDayText.setText(String.valueOf(selectedYear));
                }
            }
        });

        // Jumps the calendar view back to the current date.
        findView(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent();
            }
        });

        // Assigned only after the header listener that reads it; that listener runs only on a
        // click, by which time this field is set.
        calendarLayout = findView(R.id.calendarLayout);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        yearText.setText(String.valueOf(calendarView.getCurYear()));
        // This starts at today's year and is replaced by the year of each selected day in
        // onCalendarSelect.
        selectedYear = calendarView.getCurYear();
        // The header starts as today's month and day in the form M月D日, and the lunar slot shows
        // "今日" instead of a lunar date.
        monthDayText.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        lunarText.setText("今日");
        currentDayText.setText(String.valueOf(calendarView.getCurDay()));

    }

    @Override
    public void initData() {
        // The adapter must exist before loadToday, because loadTasks hands its list straight to
        // it.
        adapter = new TaskAdapter(getContext());
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new GroupItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.notifyDataSetChanged();

        loadToday();
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    private void loadToday() {
        // The date key is year + "年" + month + "月" + day + "日" with no zero padding. It must match
        // the string built in onCalendarSelect exactly. Otherwise getTasksByDate misses
        // existing tasks and a new set is created.
        loadTasks(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        // Scheme marks are rebuilt from every task in the cache, not just from today's.
        markSchemeDates();
    }

    /**
     * Loads the tasks for one date key. If there are none, addTask is called for every center
     * word, so opening any day creates its tasks.
     */
    private void loadTasks(String dateInText) {
        List<Task> tasks = DaoProvider.getInstance().getTaskCache().getTasksByDate(dateInText);
        // Null and empty both mean "no tasks yet". A null result is replaced by a new list so the
        // tasks created below have somewhere to go.
        if (tasks == null || tasks.isEmpty()) {
            if (tasks == null) {
                tasks = new ArrayList<>();
            }
            // No tasks for this day yet: create one per center word
            List<CenterWord> centers = DaoProvider.getInstance().getWordDatabase().getRandomWords();
            for (CenterWord w : centers) {
                Task task = DaoProvider.getInstance().getTaskCache().addTask(w, dateInText, false);
                tasks.add(task);
            }
        }
        // The adapter gets the list in every case; if getRandomWords returns no words, the day
        // shows an empty list.
        adapter.setTasks(tasks);
        adapter.notifyDataSetChanged();
    }

    private void markSchemeDates() {
        List<Task> tasks = DaoProvider.getInstance()
                .getTaskCache().getDailyTasks();
        if (tasks == null || tasks.isEmpty()) {
            // With no tasks at all, the method returns without calling setSchemeDate, so the
            // calendar's existing marks stay.
            return;
        }
        Map<String, Calendar> map = new HashMap<>();
        for (Task task : tasks) {
            // Each task builds its scheme twice, once as the key via toString and once as the
            // value. Tasks whose Calendar strings match overwrite one another, so each distinct
            // string gets one entry: opaque green, with the day's score as its text.
            map.put(createScheme(DateUtil.getYear(task.getDateKey()), DateUtil.getMonth(task.getDateKey()),
                    DateUtil.getDay(task.getDateKey()), 0xFF40db25, DaoProvider.getInstance()
                            .getTaskCache().getScoreByDate(task.getDateKey()))
                    .toString(), createScheme(DateUtil.getYear(task.getDateKey()), DateUtil.getMonth(task.getDateKey()),
                    DateUtil.getDay(task.getDateKey()), 0xFF40db25,
                    DaoProvider.getInstance().getTaskCache().getScoreByDate(task.getDateKey())));
        }
        calendarView.setSchemeDate(map);
    }

    /**
     * Builds a scheme-only Calendar: year, month, day, colour and text are set, and nothing else.
     */
    private Calendar createScheme(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Brings back the lunar and year texts that the header click hides while the year picker
        // is open.
        lunarText.setVisibility(View.VISIBLE);
        yearText.setVisibility(View.VISIBLE);

        monthDayText.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        yearText.setText(String.valueOf(calendar.getYear()));
        lunarText.setText(calendar.getLunar());
        selectedYear = calendar.getYear();
        // Uses the same unpadded key format as loadToday, so a day opened from either path finds
        // the same tasks.
        loadTasks(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        markSchemeDates();
    }

    @Override
    public void onYearChange(int year) {
        // While years are being browsed, the header shows only the year number.
        monthDayText.setText(String.valueOf(year));
    }
}
