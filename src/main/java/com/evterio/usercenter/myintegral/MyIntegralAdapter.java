/*
 * Renders one daily points task per row. convert maps the numeric task type to a name and an icon
 * through the two lookup methods. It fills the description from a string resource with the
 * per-action score and the limit, and then shows either a completed label or progress text. Both
 * lookups cover the same type codes, and a type outside them gets an empty name and icon id 0.
 */
package com.evterio.usercenter.myintegral;

import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.usercenter.R;
import com.evterio.usercenter.model.IntegralTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyIntegralAdapter extends BaseQuickAdapter<IntegralTask.DailyTasksBean, BaseViewHolder> {

    public MyIntegralAdapter(int layoutResId, List<IntegralTask.DailyTasksBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IntegralTask.DailyTasksBean dailyTasksBean) {

        baseViewHolder.setText(R.id.taskName, getTaskName(dailyTasksBean.getIntegralTaskType()));
        // The format receives getOnceScore and then getSumLimit, in that order, so the resource's
        // placeholders must match those two arguments.
        String descFormat = baseViewHolder.itemView.getContext().getResources().getString(R.string.myintegral_task_desc);
        baseViewHolder.setText(R.id.taskDesc,
                String.format(descFormat,
                        dailyTasksBean.getOnceScore(),
                        dailyTasksBean.getSumLimit()));

        TextView taskStatus = (TextView) baseViewHolder.getView(R.id.taskStatus);
        // The view's selected state is set from isComplete, so it always matches the status text
        // set below.
        taskStatus.setSelected(dailyTasksBean.isComplete());
        if (dailyTasksBean.isComplete()) {
            taskStatus.setText("已完成");
        } else {
            // Unfinished tasks show progress: getScore and getSumLimit fill the status format, so
            // a score of 20 with a limit of 50 puts 20 and 50 into the resource's text in that
            // order.
            taskStatus.setText(String.format(baseViewHolder.itemView.getContext().getResources().getString(R.string.myintegral_task_status), dailyTasksBean.getScore(), dailyTasksBean.getSumLimit()));
        }

        ((ImageView)baseViewHolder.getView(R.id.thumbnail)).setImageResource(getTaskIcon(dailyTasksBean.getIntegralTaskType()));

    }

    /**
     * Several types share a drawable: 1 and 16 use the login icon, and 7, 8 and 10 through 15 use
     * the recommend icon. There is no default branch, so a type such as 9 or 17 returns 0.
     */
    private int getTaskIcon(int integralTaskType) {

        int resId = 0;

        switch (integralTaskType) {
            case 1:
                resId = R.drawable.uc_logintask_icon;
                break;
            case 2:
                resId = R.drawable.uc_focustask_icon;
                break;
            case 3:
                resId = R.drawable.uc_liketask_icon;
                break;
            case 4:
                resId = R.drawable.uc_commenttask_icon;
                break;
            case 5:
                resId = R.drawable.uc_sharetask_icon;
                break;
            case 6:
                resId = R.drawable.uc_collectiontask_icon;
                break;
            case 7:
                resId = R.drawable.uc_recommondtask_icon;
                break;
            case 8:
                resId = R.drawable.uc_recommondtask_icon;
                break;
            case 10:
                resId = R.drawable.uc_recommondtask_icon;
                break;
            case 11:
                resId = R.drawable.uc_recommondtask_icon;
                break;
            case 12:
                resId = R.drawable.uc_recommondtask_icon;
                break;
            case 13:
                resId = R.drawable.uc_recommondtask_icon;
                break;
            case 14:
                resId = R.drawable.uc_recommondtask_icon;
                break;
            case 15:
                resId = R.drawable.uc_recommondtask_icon;
                break;
            case 16:
                resId = R.drawable.uc_logintask_icon;
                break;
            case 18:
                resId = R.drawable.uc_lookacticlestask_icon;
                break;
            case 21:
                resId = R.drawable.uc_lookvideotask_icon;
                break;
            case 24:
                resId = R.drawable.uc_feedbacktask_icon;
                break;
            case 25:
                resId = R.drawable.uc_register_user;
                break;
        }

        return resId;
    }

    /**
     * Returns the label for each known type code; an unknown code such as 9 falls to default and
     * returns the empty string.
     */
    private String getTaskName(int integralTaskType) {
        String name = "";
        switch (integralTaskType) {
            case 1:
                name = "每日登录";
                break;
            case 2:
                name = "关注媒体号";
                break;
            case 3:
                name = "点赞";
                break;
            case 4:
                name = "评论";
                break;
            case 5:
                name = "分享";
                break;
            case 6:
                name = "收藏";
                break;
            case 7:
                name = "推荐给朋友";
                break;
            case 8:
                name = "积分消耗";
                break;
            case 10:
                name = "评论留言";
                break;
            case 11:
                name = "点赞留言";
                break;
            case 12:
                name = "发留言";
                break;
            case 13:
                name = "点亮家乡";
                break;
            case 14:
                name = "分享活动";
                break;
            case 15:
                name = "邀请用户";
                break;
            case 16:
                name = "签到";
                break;
            case 18:
                name = "浏览文章";
                break;
            case 21:
                name = "观看视频";
                break;
            case 24:
                name = "意见反馈";
                break;
            case 25:
                name = "注册";
                break;
            default:
                break;
        }

        return name;
    }
}
