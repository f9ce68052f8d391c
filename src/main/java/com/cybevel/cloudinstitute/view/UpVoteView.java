/*
 * Shows a like count and icon from an UpVoteLinkData and sends a like when tapped.
 * setUpVoteViewLink must be called first; until then taps are ignored. A tap from a user who is
 * not signed in shows a toast and opens sign-in instead. After UpVoteModel reports success, a
 * header link only posts an event. For any other link with answer data, the liked flag and count
 * are flipped in place and redrawn before an event is posted.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.AskCommentData;
import com.cybevel.cloudinstitute.data.UpVoteLinkData;
import com.cybevel.cloudinstitute.databinding.ViewUpvoteviewBinding;
import com.cybevel.cloudinstitute.event.UpVoteEvent;
import com.cybevel.cloudinstitute.model.UpVoteModel;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * The like button of an answer or comment with its count ("点赞" while none). A like on the
 * question's header answer is shown by the page (UpVoteEvent 2); a like on a listed answer shows
 * here and the page loads again (UpVoteEvent 1).
 */
public class UpVoteView extends LinearLayout implements View.OnClickListener {
    private final ViewUpvoteviewBinding binding;
    private final UpVoteModel upVoteModel;
    private UpVoteLinkData link;

    public UpVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewUpvoteviewBinding.inflate(LayoutInflater.from(context), this, true);
        upVoteModel = new UpVoteModel(context);
        setOnClickListener(this);
    }

    public void setUpVoteViewLink(UpVoteLinkData link) {
        this.link = link;
        // With neither kind of data set, count 0 shows the placeholder text and the unliked icon.
        int count = 0;
        boolean liked = false;
        if (link.getAskCommentData() != null) {
            count = link.getAskCommentData().getTop_count();
            liked = link.getAskCommentData().isIs_zan();
        } else if (link.getCommentData() != null) {
            count = link.getCommentData().getTop_count();
        }
        // A count of 0 or less shows the placeholder; a count of 3 shows "3".
        setUpVoteText(count > 0 ? String.valueOf(count) : "点赞");
        setUpVoteImg(liked ? R.drawable.icon_fabulous2 : R.drawable.icon_fabulous);
    }

    public String getUpVoteText() {
        return binding.tvUpvote.getText().toString();
    }

    public void setUpVoteText(String text) {
        binding.tvUpvote.setText(text);
    }

    public void setUpVoteImg(int drawableRes) {
        binding.ivUpvote.setImageResource(drawableRes);
    }

    @Override
    public void onClick(View v) {
        if (link == null) {
            return;
        }
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getContext(), R.string.unlogin);
            IntentUtils.startSignInActivity(getContext());
            return;
        }
        // Final, so the success callback changes the same object the view reads from.
        final AskCommentData askComment = link.getAskCommentData();
        // Uses the answer's id when there is answer data. Otherwise the comment data must be set,
        // because it is read without a null check.
        int msgId = askComment != null ? askComment.getId() : link.getCommentData().getId();
        upVoteModel.upVote(msgId, new UpVoteModel.UpVoteListener() {
            @Override
            public void upVoteSuccess() {
                // For the header, only the event is posted and the counts here stay unchanged.
                if (link.isHeader()) {
                    EventBus.getDefault().post(new UpVoteEvent(2));
                    return;
                }
                if (askComment != null) {
                    // Toggles the like: a liked answer with 5 likes becomes unliked with 4, and an
                    // unliked one with 5 becomes liked with 6.
                    boolean liked = !askComment.isIs_zan();
                    askComment.setIs_zan(liked);
                    askComment.setTop_count(askComment.getTop_count() + (liked ? 1 : -1));
                    // Redraws from the same link, which now carries the updated data.
                    setUpVoteViewLink(link);
                }
                // Posted after every non-header success, including plain comments whose display is
                // not changed here.
                EventBus.getDefault().post(new UpVoteEvent(1));
            }
        });
    }
}
