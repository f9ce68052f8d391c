/*
 * Shows the answer review for one exam question: after the base fragment builds the page, the
 * analysis section is either inflated at once or held back until the user reveals the answer or
 * the analysis controller reports it is ready. Inflating it fills in the correct and given
 * answers, optional HTML standpoint and explanation, linked test items and the source shop, then
 * asks NoteModel for the question's notes, which return through getNoteSuccess or getNoteFailure.
 * The note list, isMyNote and the question id and title are shared state that decide whether the
 * note button adds or edits and what the publish screen receives. EventBus handlers, registered in
 * onViewCreated and unregistered in onDestroy, reload notes, refresh test-item locks, update the
 * discussion count and patch single note rows. Whether the analysis and the answer button were
 * showing is written back into the arguments so a recreated view restores them.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.ExamPointNoteAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.DeliverUpdateNote;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.ExamPointNoteData;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.databinding.FragmentDoChildLookingBinding;
import com.cybevel.cloudinstitute.databinding.LayoutParseAnswerViewBinding;
import com.cybevel.cloudinstitute.event.AddNoteSuccessEvent;
import com.cybevel.cloudinstitute.event.AnyEventType;
import com.cybevel.cloudinstitute.event.DeleteNoteSuccessEvent;
import com.cybevel.cloudinstitute.event.DiscussNumChangeEvent;
import com.cybevel.cloudinstitute.event.TimelineUpdateItemEvent;
import com.cybevel.cloudinstitute.model.LockStatusModel;
import com.cybevel.cloudinstitute.model.NoteModel;
import com.cybevel.cloudinstitute.ui.activity.BalanceExNewActivity;
import com.cybevel.cloudinstitute.ui.activity.BalanceQuintessenceExActivity;
import com.cybevel.cloudinstitute.ui.activity.BookHomeActivity;
import com.cybevel.cloudinstitute.ui.activity.MyNoteListActivity;
import com.cybevel.cloudinstitute.ui.activity.PublishNoteDynamicActivity;
import com.cybevel.cloudinstitute.ui.activity.ToExamPoActivity;
import com.cybevel.cloudinstitute.util.ExameActionController;
import com.cybevel.cloudinstitute.util.HtmlRenderer;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.NoteConverter;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Implements GetShowNoteListener so loadNotes can pass this fragment as the callback for the note
 * query.
 */
public class ExamAnalysisFragment extends
        BaseAnalysisFragment implements NoteModel.GetShowNoteListener {
    //笔记

    private NoteModel       noteModel;
    /**
     * Cleared and refilled in bindNotes and shared with the note adapter; when isMyNote is true
     * its first entry is sent to the publish screen as the note to edit.
     */
    private ArrayList<TimeLineNewDataBean.DataBean.ListBean> noteList = new ArrayList<>();// 笔记列表
    /**
     * True only when the shown note's owner id equals a logged-in user id above zero; it picks the
     * edit or add label and the isEditNote extra.
     */
    private       boolean    isMyNote;
    /**
     * Stays 0 until loadNotes copies it from doExameBean; it keys the note query, the publish
     * intent and the note list intent.
     */
    private       int        questionId;
    private       String     questionTitle;
    private ExamPointNoteAdapter       noteAdapter;
    /**
     * Null until bindAnalysis inflates the analysis stub, so the note callbacks check it and drop
     * results that arrive before inflation.
     */
    private LayoutParseAnswerViewBinding binding;
    private ExameActionController  actionHelper;

    private List<DoExameBean.TestItems>         testItems;
    private TestItemAdapter testItemAdapter;

    /**
     * Saved into the arguments in onDestroyView and onSaveInstanceState and read back in
     * onViewCreated, so a rebuilt view reopens the analysis the user had already revealed.
     */
    private boolean showAnalysis;

    /**
     * Only the paper name, bean, position and page count are set here; the other keys read later
     * come back as false or -1 when absent.
     */
    public static ExamAnalysisFragment newInstance(String testPaperName, DoExameBean doExameBean, int totalPage, int position) {
        Bundle args = new Bundle();
        args.putString("intent_key_test_paper_name", testPaperName);
        args.putSerializable("intent_key_do_exame_bean", doExameBean);
        args.putInt("intent_key_position", position);
        args.putInt("intent_key_total_page", totalPage);
        ExamAnalysisFragment fragment = new ExamAnalysisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean seeButton = false;
        // When set, the analysis is bound straight away and the saved showAnalysis and seeButton
        // flags are never read.
        boolean autoViewAnswer = getArguments().getBoolean("intent_key_default_analysis_display", false);
        // -1 means no source type was passed; only values of zero or more reach setSourceType.
        int dynamicType = getArguments().getInt("dynamicType", -1);
        initNoteModel();
        // Registration comes before binding so note events are not missed once the analysis is up.
        registerEventBus();//注册监听器

        actionHelper = new ExameActionController();
        if (dynamicType > -1) {
            actionHelper.setSourceType(dynamicType);
        }
        actionHelper.bind(doExameBean, position, ((FragmentDoChildLookingBinding) dataBinding).actionLayout, ((FragmentDoChildLookingBinding) dataBinding).seeAnswerLayout);
        if (autoViewAnswer) {
            bindAnalysis(view);
        } else {
            // These flags exist only if an earlier view of this fragment stored them; on a first
            // view both stay false and the analysis waits for a callback.
            if (getArguments() != null) {
                showAnalysis = getArguments().getBoolean("showAnalysis");
                seeButton = getArguments().getBoolean("seeButton");
            }
            analysisController.setAnalysisVisible(showAnalysis);
            if (showAnalysis) {
                // Restores the action bar layout and the see-answer button from the stored state
                // before binding the analysis again.
                actionHelper.measureAndLayout(true);
                actionHelper.updateSeeAnswerButton(seeButton);
                bindAnalysis(view);
            } else {
                // The show argument is ignored: any change binds the analysis, and the
                // getViewStub() check stops a second inflation, since the data binding stub proxy
                // returns null once inflated.
                actionHelper.setSeeAnswerListener(new ExameActionController.SeeAnswerListener() {
                    @Override
                    public void onSeeAnswerChanged(boolean show) {
                        if (((FragmentDoChildLookingBinding) dataBinding).analysisStub.getViewStub() != null) {
                            bindAnalysis(view);
                            showAnalysis = true;
                            analysisController.setAnalysisVisible(true);
                        }
                    }
                });//答案显示回调
                // The same guard lets whichever callback fires first, this one or the see-answer
                // listener, do the one inflation.
                analysisController.setOnAnalysisReadyListener(new OnAnalysisReadyListener() {
                    @Override
                    public void onReady() {
                        if (((FragmentDoChildLookingBinding) dataBinding).analysisStub.getViewStub() != null) {
                            bindAnalysis(view);
                            showAnalysis = true;
                            analysisController.setAnalysisVisible(true);
                        }
                    }
                });//页面布局回调
            }

        }
    }

    @Override
    public boolean isNoteEnabled() {
        return true;
    }

    @Override
    public boolean isDefaultPositionMark() {
        // False unless the caller put this flag into the arguments.
        return getArguments().getBoolean("intent_key_default_position_mark", false);
    }

    /**
     * Each row shows the item's name and stores the item as a tag under R.string.tag_key so the
     * click listener in bindAnalysis can read it back without positions.
     */
    private class TestItemAdapter extends BaseListAdapter<DoExameBean.TestItems> {


        public TestItemAdapter(Context context, List<DoExameBean.TestItems> list) {
            super(context, list, R.layout.view_parse_item4);
        }

        @Override
        public void convert(CommonViewHolder holder, DoExameBean.TestItems data) {
            TextView content = (TextView) holder.getView(R.id.tv_parse_txt);
            content.setText(data.getName());

            ImageView imageView = (ImageView) holder.getView(R.id.imgSuo);
            holder.getConvertView().setTag(R.string.tag_key, data);

        }
    }

    @Override
    public void getNoteSuccess(final ExamPointNoteData noteData) {
        if (Build.VERSION.SDK_INT >= 17) {
            if (getActivity() != null && !getActivity().isDestroyed()) {
                bindNotes(noteData);
            }
        } else {
            bindNotes(noteData);
        }
    }

    @Override
    public void getNoteFailure() {
        // A failed query resets the button to add mode so a stale edit label cannot open the
        // editor with an old note.
        isMyNote = false;
        if (binding != null) {
            binding.noteLayout.tvAddNote.setText("添加笔记");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();//注销监听器

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The arguments bundle outlives the view, so the next onViewCreated for this instance
        // reads these two flags back.
        if (getArguments() != null) {
            getArguments().putBoolean("showAnalysis", showAnalysis);
            getArguments().putBoolean("seeButton", actionHelper.isAnswerVisible());
        }
    }

    /**
     * Must run at most once per view because it inflates stubs; the listener paths guard with
     * getViewStub() and the direct paths run once in onViewCreated.
     */
    private void bindAnalysis(final View view) {
        ((FragmentDoChildLookingBinding) dataBinding).answerPlaceholder.setVisibility(View.GONE);
        String paperName = getArguments().getString("intent_key_test_paper_name");
        ((FragmentDoChildLookingBinding) dataBinding).analysisStub.getViewStub().inflate();
        // The nested binding exists only after the inflate, so every field below depends on the
        // previous line.
        binding = (LayoutParseAnswerViewBinding) ((FragmentDoChildLookingBinding) dataBinding).analysisStub.getBinding();

        final String pic_answer = doExameBean.getPic_answer();
        int type = doExameBean.getType();
        // Type 4 shows the user's answer as plain text and the reference answer in a WebView
        // instead of the coloured span line.
        if (type == 4) {
            binding.markingAnswerLayout.setVisibility(View.VISIBLE);
            binding.tvAnswer.setText(doExameBean.getMyanswer());
            String correctAnswer = HtmlRenderer.getInstance().formatAnswer(pic_answer);
            binding.answerStub.getViewStub().inflate();
            // Searched from the fragment root because the WebView lives in the stub inflated just
            // above.
            WebView webView = (WebView) view.findViewById(R.id.wv_answer);
            loadHtml(webView, correctAnswer);
            // Marking results appear only when is_correct is 1; 0.6 is the pass line, so accuracy
            // 0.75 gives the pass icon, "通过" and "75%", while 0.5 gives the fail icon and "50%".
            if (doExameBean.getIs_correct() == 1) {
                binding.markingResultLayout.setVisibility(View.VISIBLE);
                float accuracy = doExameBean.getAccuracy();
                Drawable drawable;
                if (accuracy >= 0.6) {
                    drawable = ResourceUtils.getDrawableById(R.drawable.smart_marking_correct);
                } else {
                    drawable = ResourceUtils.getDrawableById(R.drawable.smart_marking_fail);
                }
                // setCompoundDrawables uses the drawable's current bounds, so without this the
                // icon would draw with zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                binding.tvMarkingResult.setCompoundDrawables(drawable, null, null, null);
                binding.tvMarkingResult.setText(accuracy >= 0.6 ? "通过" : "不通过");
                binding.tvAccuracy.setText(Math.round(accuracy * 100.0f) + "%");

            }


        } else {
            // Other types start with the label and append styled spans below, building "正确答案  A
            // 您的答案 B".
            binding.tvAnswer.setText("正确答案  ");
            final String myAnswer = doExameBean.getMyanswer();
            String pic_answerText;
            String myAnswerText;
            // For type 3 an answer of "1" reads as 正确 and any other value as 错误; an empty user
            // answer reads as 未作答.
            if (type == 3) {
                if (pic_answer.equals("1")) {
                    pic_answerText = "正确";
                } else {
                    pic_answerText = "错误";
                }
                if (!TextUtils.isEmpty(myAnswer)) {
                    if (myAnswer.equals("1")) {
                        myAnswerText = "正确";
                    } else {
                        myAnswerText = "错误";
                    }
                } else {
                    myAnswerText = "未作答";
                }

            } else {
                pic_answerText = pic_answer;
                if (TextUtils.isEmpty(myAnswer)) {
                    myAnswerText = "未作答";
                } else {
                    myAnswerText = myAnswer;
                }
            }
            // The correct answer is always green, bold and 18dp, the true flag making the size
            // density-independent.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceUtils.getColorById(R.color.c_new_green_start));
            SpannableString ts = new SpannableString(pic_answerText);
            ts.setSpan(foregroundColorSpan, 0, pic_answerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ts.setSpan(new StyleSpan(Typeface.BOLD), 0, pic_answerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ts.setSpan(new AbsoluteSizeSpan(18, true), 0, pic_answerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
//设置判断选择题匹配颜色
            boolean isUserMatching = myAnswerText.matches("^[a-zA-Z]*");//判断是否全为字母
            int correctColor, userColor;
            // Only the correct colour depends on the match: red when the texts differ, green when
            // equal; the user colour is black either way.
            if (!pic_answerText.equals(myAnswerText)) {
                userColor = R.color.black;
                correctColor = R.color.red;
            } else {
                userColor = R.color.black;
                correctColor = R.color.c_new_green_start;
            }
            // Letter answers take the match colour and 18dp, so correct "A" with user "B" shows B
            // in red and user "A" in green; word answers stay black at default size.
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(isUserMatching ? correctColor : userColor));
            SpannableString ts1 = new SpannableString(myAnswerText);
            ts1.setSpan(foregroundColorSpan1, 0, myAnswerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ts1.setSpan(new StyleSpan(Typeface.BOLD), 0, myAnswerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isUserMatching)
                ts1.setSpan(new AbsoluteSizeSpan(18, true), 0, myAnswerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvAnswer.append(ts);
            binding.tvAnswer.append("        您的答案 ");
            binding.tvAnswer.append(ts1);
        }
        //解析
        String standpoint = doExameBean.getPic_standpoint();
        // The standpoint stub is inflated only for a non-empty value, so no WebView or title is
        // created otherwise; the explanation below follows the same rule.
        if (!TextUtils.isEmpty(standpoint)) {
            String questionText = HtmlRenderer.getInstance().formatStandpoint(standpoint);
            binding.standpointStub.getViewStub().inflate();
            WebView webView = (WebView) view.findViewById(R.id.wv_view);

            loadHtml(webView, questionText);
            binding.standpointTitle.setVisibility(View.VISIBLE);
            binding.standpointDivider.setVisibility(View.VISIBLE);
        }

        String pic_explain = doExameBean.getPic_explain();
        if (!TextUtils.isEmpty(pic_explain)) {
            String questionText = HtmlRenderer.getInstance().formatExplain(pic_explain);
            binding.explainStub.getViewStub().inflate();
            WebView webView = (WebView) view.findViewById(R.id.wv_analysis);
            loadHtml(webView, questionText);
            binding.explainTitle.setVisibility(View.VISIBLE);
            binding.explainDivider.setVisibility(View.VISIBLE);
        }


        testItems = doExameBean.getTestitemsList();

        // The list, its title and divider show only when the question has at least one linked test
        // item.
        if (testItems != null && testItems.size() > 0) {
            binding.lvTestItems.setVisibility(View.VISIBLE);
            binding.testItemsTitle.setVisibility(View.VISIBLE);
            binding.testItemsDivider.setVisibility(View.VISIBLE);

            if (testItems != null) {
                testItemAdapter = new TestItemAdapter(mContext, testItems);
            }
            if (testItemAdapter != null)
                binding.lvTestItems.setAdapter(testItemAdapter);
            // The item comes from the row tag set in convert, not from the click position.
            binding.lvTestItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    StatisticsUtil.onEvent("bkt_study_practisetestingcentre_analysis_testingcentre_click");
                    DoExameBean.TestItems testItems = (DoExameBean.TestItems) view.getTag(R.string.tag_key);
                    if (testItems != null)
                        openTestItem(testItems);
                }
            });
        }
        if (paperName != null)
            binding.tvPaperName.setText(paperName);

        binding.noteLayout.tvAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id above zero counts as logged in; otherwise the sign-in screen opens and
                // the click is still counted.
                if (BaseApplication.getInstance().getUserId() > 0) {
                    openPublishNote();
                } else {
                    IntentUtils.startSignInActivity(getActivity());
                }
                StatisticsUtil.onEvent("bkt_study_practisetestingcentre_analysis_note_add_click");
            }
        });
        final DoExameBean.IntakeShopBean shop = doExameBean.getIntakeShop();
        // The shop row is filled only when the question carries shop data; its click opens the
        // shop home with the shop id.
        if (shop != null) {
            binding.tvShopName.setText(shop.getShop_name());
            binding.tvShopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("bkt_study_practisetestingcentre_analysis_note_resource_click");
                    Intent intent = new Intent(mContext, BookHomeActivity.class);
                    intent.putExtra("shop_id", shop.getId());
                    startActivity(intent);
                }
            });
        }

        // The note query starts only after the analysis is inflated, so the result finds binding
        // set.
        loadNotes();

    }

    /**
     * If doExameBean is null the earlier id and title, or 0 and null, are kept; the result returns
     * through getNoteSuccess or getNoteFailure.
     */
    private void loadNotes() {
        if (doExameBean != null) {
            questionId = doExameBean.getId();
            questionTitle = doExameBean.getPic_title();
        }
        noteModel.getShowNote(false, this, false, questionId);
    }


    /**
     * Locked items open ToExamPoActivity with "id"; unlocked items with is_elite 1 need login and
     * open the elite screen with "testitems_id"; the rest pass "testitemsId" in a bundle to
     * BalanceExNewActivity.
     */
    private void openTestItem(DoExameBean.TestItems testItems) {
        boolean lock = testItems.isLock();

        int intent_type = testItems.getIs_elite();
        Intent intent;
        if (!lock) {
            if (intent_type == 1) {
                if (!BaseApplication.getInstance().isLogin()) {
                    ToastUtils.showToastById(getActivity(), R.string.unlogin);
                    IntentUtils.startSignInActivity(getActivity());
                    return;
                }
                intent = new Intent(mContext, BalanceQuintessenceExActivity.class);
                intent.putExtra("testitems_id", testItems.getId());

            } else {
                intent = new Intent(mContext, BalanceExNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("testitemsId", testItems.getId());
                intent.putExtras(bundle);
            }
        } else {
            intent = new Intent(mContext, ToExamPoActivity.class);
            intent.putExtra("id", testItems.getId());
        }
        startActivity(intent);
    }

    /**
     * The button is reset to add mode first and updateNoteButton may switch it to edit; if the
     * converter returns null the old list stays with the reset label.
     */
    private void bindNotes(ExamPointNoteData noteData) {
        if (binding == null) {
            return;
        }
        //默认显示添加笔记
        if (binding.noteLayout != null) {
            if (binding.noteLayout.tvAddNote != null) {
                binding.noteLayout.tvAddNote.setText("添加笔记");
            }
        }
        isMyNote = false;
        ArrayList<TimeLineNewDataBean.DataBean.ListBean> noteTmp = NoteConverter.convert(noteData);

        if (noteTmp == null) {
            return;
        }

        noteList.clear();
        noteList.addAll(noteTmp);
        if (noteList.size() > 0) {
            binding.noteLayout.lvNotes.setVisibility(View.VISIBLE);
            binding.noteLayout.tvSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.getInstance().getUserId() > 0) {
                        openNoteList();
                    } else {
                        IntentUtils.startSignInActivity(getActivity());
                    }
                    StatisticsUtil.onEvent("bkt_study_practisetestingcentre_analysis_note_seemore_click");
                }
            });
            // The count shown comes from the server's note_count, not the list size, while the
            // adapter caps the rows at three.
            ExamPointNoteData.DataBean data = noteData.getData();
            int count = 0;
            if (data != null) {
                count = data.getNote_count();
            }
            binding.noteLayout.tvNoteCount.setText("（" + count + "）");
            updateNoteButton(noteData);
            binding.noteLayout.noteEmpty.setVisibility(View.GONE);
            // A fresh adapter is made on each load, which is why refreshNoteItem reads noteAdapter
            // after it.
            noteAdapter = new ExamPointNoteAdapter(getActivity(), noteList);

            //限制显示笔记条数
            noteAdapter.setMaxCount(3);
            noteAdapter.setShowExamPoint(false);
            noteAdapter.setFragment(this);

            binding.noteLayout.lvNotes.setAdapter(noteAdapter);
            binding.noteLayout.lvNotes.setOnItemClickListener(noteAdapter);
            binding.noteLayout.tvSeeMore.setVisibility(View.VISIBLE);
        } else {
            // With no notes the list and more-link are hidden and their click cleared, yet
            // updateNoteButton still runs because the shown note can belong to the user.
            binding.noteLayout.lvNotes.setVisibility(View.GONE);
            binding.noteLayout.tvSeeMore.setOnClickListener(null);
            binding.noteLayout.tvSeeMore.setVisibility(View.GONE);
            binding.noteLayout.noteEmpty.setVisibility(View.VISIBLE);

            binding.noteLayout.tvNoteCount.setText("（0）");
            updateNoteButton(noteData);
        }
    }

    /**
     * 根据笔记所有者更新按钮为编辑笔记或添加笔记
     */
    private void updateNoteButton(ExamPointNoteData showNote) {
        // With no data the flag is cleared and the label left as bindNotes set it.
        if (showNote == null) {
            isMyNote = false;
            return;
        }

        ExamPointNoteData.DataBean data = showNote.getData();
        if (data != null) {
            ExamPointNoteData.DataBean.ShowNoteBean show_note = data.getShow_note();
            if (show_note != null) {
                int userId = show_note.getUser_id();// 笔记所有者的id

                int myUserId = BaseApplication.getInstance().getUserId();

                // The check for an id above zero keeps a logged-out user from matching a note
                // whose owner id is also 0; owner 42 with user 42 gives edit mode.
                if (myUserId > 0 && userId == myUserId) {
                    isMyNote = true;
                    binding.noteLayout.tvAddNote.setText("编辑笔记");
                } else {
                    isMyNote = false;
                    binding.noteLayout.tvAddNote.setText("添加笔记");
                }
                return;
            }
        }
        // Reached when there is no data or no shown note, leaving the add label in place.
        isMyNote = false;
    }

    /**
     * 以登录用户进入,若用户已有笔记,进入编辑笔记页面,否则进入发布笔记页面
     */
    private void openPublishNote() {
        // The publish screen gets the question id, shareType 2, the title when present and whether
        // it opens in edit mode.
        Intent intent = new Intent(getActivity(),
                PublishNoteDynamicActivity.class);
        intent.putExtra("question_id", questionId);
        intent.putExtra("shareType", 2);
        if (!StringUtils.isEmpty(questionTitle)) {
            intent.putExtra(
                    "shareTitle",
                    questionTitle);
        }
        intent.putExtra("isEditNote", isMyNote);

        // 传递编辑笔记实体到发布笔记页面
        DeliverUpdateNote note = new DeliverUpdateNote();
        // The note payload is attached only in edit mode, taken from the list's first note, with
        // image and text copied only when non-empty.
        if (isMyNote && noteList != null && noteList.size() > 0) {
            TimeLineNewDataBean.DataBean.ListBean bean = noteList.get(0);

            if (bean != null) {
                String img = bean.getImg_info();
                String content = bean.getAsk_title();
                int showStatus = bean.getShowStatus();
                int note_id = bean.getId();

                if (!StringUtils.isEmpty(img)) {
                    note.setImg(img);
                }
                if (!StringUtils.isEmpty(content)) {
                    note.setContent(content);
                }
                note.setShowStatus(showStatus);
                note.setNote_id(note_id);

                intent.putExtra("deliverUpdateNote", note);
            }
        }
        startActivity(intent);
    }

    /**
     * 进入笔记列表
     */
    private void openNoteList() {

        // Opens the full note list for this question under the title 全部笔记.
        Intent intent = new Intent(getActivity(), MyNoteListActivity.class);
        intent.putExtra("title", "全部笔记");
        intent.putExtra("question_id", questionId);
        startActivity(intent);

    }

    // 笔记修改点赞刷新
    public void refreshNoteItem(int refreshIndex) {
        // A row is rebound only while on screen: with one header, refreshIndex 2 becomes list
        // position 3, and if rows 2 to 6 are visible, child 1 is redrawn through getView;
        // offscreen rows update when scrolled in.
        int first = binding.noteLayout.lvNotes.getFirstVisiblePosition();
        int last = binding.noteLayout.lvNotes.getLastVisiblePosition();

        int headViewCount = binding.noteLayout.lvNotes.getHeaderViewsCount();
        int index = refreshIndex + headViewCount;

        if (index >= first && index <= last) {
            View view = binding.noteLayout.lvNotes.getChildAt(index - first);
            noteAdapter.getView(index - headViewCount, view, binding.noteLayout.lvNotes);
        }
    }

    private void initNoteModel() {
        // A new model is made on each onViewCreated, so a rebuilt view never shares it with the
        // old view.
        noteModel = new NoteModel();
    }

    private void registerEventBus() {
        // The check stops a second registration when the view is recreated for the same instance,
        // since unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the same two flags as onDestroyView so state survives when the fragment is
        // rebuilt from saved state.
        if (getArguments() != null) {
            getArguments().putBoolean("showAnalysis", showAnalysis);
            getArguments().putBoolean("seeButton", actionHelper.isAnswerVisible());
        }
    }

    public void onEventMainThread(AddNoteSuccessEvent event) {
        if (event == null) {
            return;
        }
        // Reloading refreshes both the list and the add or edit label after the user publishes a
        // note.
        loadNotes();
    }

    /**
     * Any such event rechecks the lock state of this question's test items, with a wait dialog
     * shown until the call ends, then redraws the list so lock changes show.
     */
    public void onEventMainThread(AnyEventType anyEventType) {
        if (null == anyEventType)
            return;
        showWaitDialog("");
        LockStatusModel.getLockStatus(doExameBean, new LockStatusModel.LoadLockListener() {
            @Override
            public void onAfter() {
                hideWaitDialog();
                if (testItemAdapter != null) {
                    testItemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void onEventMainThread(DeleteNoteSuccessEvent event) {
        if (event == null) {
            return;
        }
        loadNotes();
    }

    public void onEventMainThread(DiscussNumChangeEvent changeEvent) {
        // Passes the new discussion count to the action bar controller.
        actionHelper.setDiscussCount(changeEvent.getNum());
    }

    public void onEventMainThread(final TimelineUpdateItemEvent event) {
        TimeLineNewDataBean.DataBean.ListBean newDataBean = event.timeNewLineBean;

        if (noteList != null && noteList.size() > 0) {
            int length = noteList.size();

            if (newDataBean == null) {
                return;
            }

            for (int i = 0; i < length; i++) {

                TimeLineNewDataBean.DataBean.ListBean itemData = noteList.get(i);

                if (itemData == null) {
                    continue;
                }

                // The same object was already changed by the sender, so only its row is redrawn
                // and the search stops.
                if (itemData == newDataBean) {
                    refreshNoteItem(i);
                    break;
                }

                //刷新关注,点赞,回复,置顶的状态
                if (itemData.getId() == newDataBean.getId()) {
                    itemData.setIs_follow(newDataBean.getIs_follow());
                    itemData.setPraiseCount(newDataBean.getPraiseCount());

                    String commentCount = newDataBean.getCommentCount();
                    if (!StringUtils.isEmpty(commentCount)) {
                        itemData.setCommentCount(commentCount);
                    }
                    itemData.setTop_status(newDataBean.getTop_status());

                    //刷新
                    refreshNoteItem(i);
                }
            }
        }
    }

    /**
     * Set on analysisController in onViewCreated; onReady binds the analysis once when the page
     * layout is ready.
     */
    public interface OnAnalysisReadyListener {
        void onReady();
    }

}
