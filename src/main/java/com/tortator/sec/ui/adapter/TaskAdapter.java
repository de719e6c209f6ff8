/*
 * Shows the day's Task list as a single section under one header, built on SectionAdapter. Each
 * row shows the decrypted word and its Chinese meaning beneath a cover view. The cover stays down
 * until the task cache records the word as done, which happens when the user taps either the
 * meaning area or the word area. Tapping the word also opens StudyActivity with a CenterWord built
 * from the task. The swipe menu's collect button adds the word to the collection store unless it
 * is already there. Task words stay encrypted when stored and passed on; only the displayed text
 * is decrypted.
 */
package com.tortator.sec.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortator.sec.R;
import com.tortator.sec.model.CenterWord;
import com.tortator.sec.model.Task;
import com.tortator.sec.db2.dao.DaoProvider;
import com.tortator.sec.ui.StudyActivity;
import com.tortator.sec.util.AesCipher;
import com.tortator.sec.util.ToastUtil;
import com.tortator.sec.view.calendar.SectionAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TaskAdapter extends SectionAdapter<String, Task> {

    private Context context;

    public TaskAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int typeItem) {
        // inflater comes from SectionAdapter. typeItem is ignored because every task row uses the
        // same layout.
        return new TaskViewHolder(inflater.inflate(R.layout.item_task, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final Task task, final int position) {
        final TaskViewHolder vh = (TaskViewHolder) holder;
        // A failure in decryption or store access is printed, and the row is left partly bound
        // rather than crashing the list.
        try {
            // Cover visibility is set both ways on every bind because holders are recycled. The
            // done flag is looked up by the encrypted word, the same key markTaskDone writes.
            if (DaoProvider.getInstance().getTaskCache().isTaskDone(task.getWord())) {
                vh.hideView.setVisibility(View.GONE);
            } else {
                vh.hideView.setVisibility(View.VISIBLE);
            }

            // position is zero-based within the section, so the first task shows as "1. word".
            vh.wordText.setText((position + 1) + ". " + AesCipher.decrypt(task.getWord()));
            vh.meanText.setText(task.getCnDefn());

            vh.meanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding the view directly avoids a rebind; the stored done flag keeps it
                    // hidden when the row is bound again.
                    vh.hideView.setVisibility(View.GONE);
                    DaoProvider.getInstance().getTaskCache().markTaskDone(task.getWord());
                }
            });

            vh.wordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.hideView.setVisibility(View.GONE);
                    DaoProvider.getInstance().getTaskCache().markTaskDone(task.getWord());
                    // Fixed 1 values fill the two int arguments here, while the collect button
                    // passes position for both.
                    CenterWord centerWord = new CenterWord(1, task.getWord(), task.getCnDefn(), task.getEnDefn(), task.getUk(),
                            task.getUs(), task.getExamples(), 1,task.getType());
                    context.startActivity(StudyActivity.newIntent(context, "EXTRA_TASK", centerWord));
                }
            });

            vh.collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The swipe menu closes before the store check, so the row returns to rest
                    // whatever the outcome.
                    vh.swipeLayout.quickClose();
                    CenterWord centerWord = new CenterWord(position, task.getWord(), task.getCnDefn(), task.getEnDefn(), task.getUk(),
                            task.getUs(), task.getExamples(), position,task.getType());
                    // The check is given the encrypted word and its type. A hit only shows a toast
                    // and adds nothing.
                    if (DaoProvider.getInstance().getCollectStore().isCollected(centerWord.getWord(), centerWord.getType())) {
                        ToastUtil.getInstance().showToast(context, "已存在，无需重复添加～", Toast.LENGTH_SHORT);
                    } else {
                        DaoProvider.getInstance().getCollectStore().addCollect(centerWord);
                        ToastUtil.getInstance().showToast(context, "添加成功，快去【我的词库】学习吧！", Toast.LENGTH_SHORT);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's views once at creation, so bindItem does no view lookups per bind.
     */
    private static class TaskViewHolder extends RecyclerView.ViewHolder {

        private TextView wordText;
        private TextView meanText;

        private RelativeLayout meanLayout;
        private LinearLayout wordLayout;

        private Button collectButton;
        private SwipeMenuLayout swipeLayout;

        private View hideView;


        private TaskViewHolder(View v) {
            super(v);
            this.wordText = v.findViewById(R.id.rv_tx_word);
            this.meanText = v.findViewById(R.id.rv_tx_mean);
            this.meanLayout = v.findViewById(R.id.rlMean);
            this.wordLayout = v.findViewById(R.id.llWord);
            this.collectButton = v.findViewById(R.id.btnCollect);
            this.swipeLayout = v.findViewById(R.id.swLayout);
            this.hideView = v.findViewById(R.id.vHide);
        }
    }

    /**
     * The whole list sits under one header. The same header string is both the only header and the
     * map key, so the two line up, and the LinkedHashMap keeps insertion order.
     */
    public void setTasks(List<Task> tasks) {
        LinkedHashMap<String, List<Task>> map = new LinkedHashMap<>();
        List<String> headers = new ArrayList<>();
        headers.add("今日任务");
        map.put("今日任务", tasks);
        setSectionData(map, headers);
    }

}
