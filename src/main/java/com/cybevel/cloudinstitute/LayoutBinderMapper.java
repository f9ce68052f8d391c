/*
 * Turns a layout resource id and an inflated root view into the generated data binding object for
 * that layout. A static SparseIntArray maps each R.layout id to a local index, and it is filled
 * once when the class initializes. getDataBinder switches on that index, checks that the root
 * view's tag is the expected "layout/<name>_0" string, and constructs the matching binding class.
 * A layout id the table does not hold yields null, while a missing tag or a tag of the wrong form
 * throws. The overload for several root views never builds a binding: it either returns null or
 * throws.
 */
package com.cybevel.cloudinstitute;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.cybevel.cloudinstitute.databinding.ActivityAuthorizedBinding2;
import com.cybevel.cloudinstitute.databinding.ActivityBalanceBinding2;
import com.cybevel.cloudinstitute.databinding.ActivityBalanceExBinding2;
import com.cybevel.cloudinstitute.databinding.ActivityBalanceExNewBinding2;
import com.cybevel.cloudinstitute.databinding.ActivityBalanceMerchandiseBinding;
import com.cybevel.cloudinstitute.databinding.ActivityBaseResultBinding;
import com.cybevel.cloudinstitute.databinding.ActivityBoughtLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ActivityCashLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ActivityChangeDomainBinding;
import com.cybevel.cloudinstitute.databinding.ActivityChooseSlidebarBinding;
import com.cybevel.cloudinstitute.databinding.ActivityClassifyLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ActivityCommentListBinding;
import com.cybevel.cloudinstitute.databinding.ActivityDoExameBinding;
import com.cybevel.cloudinstitute.databinding.IncludeAnalysisNoteBinding;
import com.cybevel.cloudinstitute.databinding.ActivityOverYearsReadingBinding;
import com.cybevel.cloudinstitute.databinding.ActivityAccumulatePointsBinding;
import com.cybevel.cloudinstitute.databinding.ActivityDoExameChildBinding;
import com.cybevel.cloudinstitute.databinding.ActivityDoExameChildReadBinding;
import com.cybevel.cloudinstitute.databinding.ActivityDoExameQuestionsBinding;
import com.cybevel.cloudinstitute.databinding.ActivityDoExameQuestionsItemBinding;
import com.cybevel.cloudinstitute.databinding.ActivityErrorFeedbackBinding;
import com.cybevel.cloudinstitute.databinding.ActivityErrorListLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ActivityEveryDayEmptyBinding;
import com.cybevel.cloudinstitute.databinding.ActivityExamPointFeedbackBinding;
import com.cybevel.cloudinstitute.databinding.ActivityExamPointWrapBinding;
import com.cybevel.cloudinstitute.databinding.ActivityExampointIntrodutionBinding;
import com.cybevel.cloudinstitute.databinding.ActivityFirstLauncherBinding;
import com.cybevel.cloudinstitute.databinding.ActivityForgetpwd2Binding;
import com.cybevel.cloudinstitute.databinding.ActivityForgetpwd3Binding;
import com.cybevel.cloudinstitute.databinding.ActivityGoldLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ActivityGoodsListBinding;
import com.cybevel.cloudinstitute.databinding.ActivityGoodsListNewBinding;
import com.cybevel.cloudinstitute.databinding.ActivityGroupBuyingBinding;
import com.cybevel.cloudinstitute.databinding.ActivityGuide1Binding;
import com.cybevel.cloudinstitute.databinding.ActivityImageLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ActivityIntegrationMarketBinding;
import com.cybevel.cloudinstitute.databinding.ActivityCybevelToplineBinding;
import com.cybevel.cloudinstitute.databinding.ActivityMainBinding;
import com.cybevel.cloudinstitute.databinding.ActivityManageAddressBinding;
import com.cybevel.cloudinstitute.databinding.ActivityMemberinfoBinding;
import com.cybevel.cloudinstitute.databinding.ActivityMerchandiseDetailBinding;
import com.cybevel.cloudinstitute.databinding.ActivityModifyGenderBinding;
import com.cybevel.cloudinstitute.databinding.ActivityAddAnswerAskBinding;
import com.cybevel.cloudinstitute.databinding.ActivityMyMembershipBinding;
import com.cybevel.cloudinstitute.databinding.ActivityNewDynamicBinding;
import com.cybevel.cloudinstitute.databinding.ActivityNoticeLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ActivityNoticelistBinding;
import com.cybevel.cloudinstitute.databinding.ActivityOrderDetailsBinding;
import com.cybevel.cloudinstitute.databinding.ActivityOverYearResultBinding;
import com.cybevel.cloudinstitute.databinding.ActivityPaperCommentBinding;
import com.cybevel.cloudinstitute.databinding.ActivityPaymentResultBinding;
import com.cybevel.cloudinstitute.databinding.ActivityPersonalAccountNewBinding;
import com.cybevel.cloudinstitute.databinding.ActivityPostTradeBinding;
import com.cybevel.cloudinstitute.databinding.ActivityPublicCourseBinding;
import com.cybevel.cloudinstitute.databinding.ActivityPublishEssentialBinding2;
import com.cybevel.cloudinstitute.databinding.ActivityQrcodeLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ActivityQuestionConcernBinding;
import com.cybevel.cloudinstitute.databinding.ActivityQuestionDetailBinding;
import com.cybevel.cloudinstitute.databinding.ActivityQuintessenceExampointBinding;
import com.cybevel.cloudinstitute.databinding.ActivityRankingBinding;
import com.cybevel.cloudinstitute.databinding.ActivityRelationListBinding;
import com.cybevel.cloudinstitute.databinding.ActivityReviewExamBinding;
import com.cybevel.cloudinstitute.databinding.ActivitySearchUserBinding;
import com.cybevel.cloudinstitute.databinding.ActivitySelectedBinding;
import com.cybevel.cloudinstitute.databinding.ActivitySendGoodsBinding;
import com.cybevel.cloudinstitute.databinding.ActivitySetpasswordBinding;
import com.cybevel.cloudinstitute.databinding.ActivitySiginBinding;
import com.cybevel.cloudinstitute.databinding.ActivitySmartLearningSettingBinding;
import com.cybevel.cloudinstitute.databinding.ActivitySquareTopicBinding;
import com.cybevel.cloudinstitute.databinding.ActivityAddAnswerVipAskBinding;
import com.cybevel.cloudinstitute.databinding.ActivityStudyPlanBinding;
import com.cybevel.cloudinstitute.databinding.ActivityTest1Binding;
import com.cybevel.cloudinstitute.databinding.ActivityTestResultsBinding;
import com.cybevel.cloudinstitute.databinding.ActivityTestResultsCorrect100pBinding;
import com.cybevel.cloudinstitute.databinding.ActivityTimelineDetailItemBinding;
import com.cybevel.cloudinstitute.databinding.ActivityUserCashBinding;
import com.cybevel.cloudinstitute.databinding.ActivityUserHomeBinding;
import com.cybevel.cloudinstitute.databinding.ActivityUserHomeCopyBinding;
import com.cybevel.cloudinstitute.databinding.ActivityUserHomeHeaderBinding;
import com.cybevel.cloudinstitute.databinding.ActivityVideoBalanceBinding2;
import com.cybevel.cloudinstitute.databinding.ActivityVipPrivateCoachBinding;
import com.cybevel.cloudinstitute.databinding.ActivityWebTestBinding2;
import com.cybevel.cloudinstitute.databinding.ActivityWebviewCommonBinding;
import com.cybevel.cloudinstitute.databinding.ActivityWithdrawBinding2;
import com.cybevel.cloudinstitute.databinding.BlanceBottom1Binding;
import com.cybevel.cloudinstitute.databinding.BlanceBottom2Binding;
import com.cybevel.cloudinstitute.databinding.BlanceBottom3Binding;
import com.cybevel.cloudinstitute.databinding.BlanceBottomBinding;
import com.cybevel.cloudinstitute.databinding.ChersultBottomLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ChersultBottomLayoutNewBinding;
import com.cybevel.cloudinstitute.databinding.CustomKeyboardLayoutBinding;
import com.cybevel.cloudinstitute.databinding.DialogAchievementsBinding2;
import com.cybevel.cloudinstitute.databinding.DialogAchievementsContentBinding;
import com.cybevel.cloudinstitute.databinding.DialogAdBinding2;
import com.cybevel.cloudinstitute.databinding.DialogCountDownBinding;
import com.cybevel.cloudinstitute.databinding.DialogFirstAchievementsBinding;
import com.cybevel.cloudinstitute.databinding.ActivityAddAskBinding;
import com.cybevel.cloudinstitute.databinding.DialogGraspExampointBinding;
import com.cybevel.cloudinstitute.databinding.DialogLearnStarBigPackageBinding;
import com.cybevel.cloudinstitute.databinding.DialogLearnStarBinding;
import com.cybevel.cloudinstitute.databinding.DialogLearnStarContentBinding;
import com.cybevel.cloudinstitute.databinding.DialogLearnStarRulesBinding;
import com.cybevel.cloudinstitute.databinding.DialogPakageBinding;
import com.cybevel.cloudinstitute.databinding.DialogPaySucceedBinding;
import com.cybevel.cloudinstitute.databinding.DialogRedEnvelopBinding;
import com.cybevel.cloudinstitute.databinding.DialogRedEnvelopGettingBinding;
import com.cybevel.cloudinstitute.databinding.DialogSignInBinding;
import com.cybevel.cloudinstitute.databinding.DialogSignInNewBinding;
import com.cybevel.cloudinstitute.databinding.DialogStudyCheckinBinding;
import com.cybevel.cloudinstitute.databinding.DialogStudyPlanceBinding;
import com.cybevel.cloudinstitute.databinding.DialogWeeklyBinding;
import com.cybevel.cloudinstitute.databinding.FragmenFavoritExBinding;
import com.cybevel.cloudinstitute.databinding.FragmentAnalysisQuestionsBinding;
import com.cybevel.cloudinstitute.databinding.FragmentDoChildLookingBinding;
import com.cybevel.cloudinstitute.databinding.FragmentDoChildLookingBtnBinding;
import com.cybevel.cloudinstitute.databinding.FragmentDoExameAnswerSheetBinding;
import com.cybevel.cloudinstitute.databinding.FragmentDoExameAnswerSheetContentBinding;
import com.cybevel.cloudinstitute.databinding.FragmentDoExameAnswerSheetHeadBinding;
import com.cybevel.cloudinstitute.databinding.FragmentEvaluateListBinding;
import com.cybevel.cloudinstitute.databinding.FragmentExamPointAnswerBinding;
import com.cybevel.cloudinstitute.databinding.FragmentExamPointContentHeaderBinding;
import com.cybevel.cloudinstitute.databinding.FragmentExamPointVipAnswerBinding;
import com.cybevel.cloudinstitute.databinding.FragmentExameNewBinding;
import com.cybevel.cloudinstitute.databinding.ActivityAddAskVipBinding;
import com.cybevel.cloudinstitute.databinding.FragmentExaminationPointDetailBinding;
import com.cybevel.cloudinstitute.databinding.FragmentExaminationPointDetailWebDetailBinding;
import com.cybevel.cloudinstitute.databinding.FragmentExaminationPointDetailWebExplainBinding;
import com.cybevel.cloudinstitute.databinding.FragmentExampointContentBinding;
import com.cybevel.cloudinstitute.databinding.FragmentHomeBinding2;
import com.cybevel.cloudinstitute.databinding.FragmentHomeHeaderBinding2;
import com.cybevel.cloudinstitute.databinding.FragmentOverYearBinding;
import com.cybevel.cloudinstitute.databinding.FragmentOverYearsContentBinding;
import com.cybevel.cloudinstitute.databinding.FragmentPersonalAccountBinding;
import com.cybevel.cloudinstitute.databinding.FragmentRankingLearnBinding2;
import com.cybevel.cloudinstitute.databinding.FragmentRankingLearnHeaderBinding;
import com.cybevel.cloudinstitute.databinding.FragmentRankingLearnItemBinding;
import com.cybevel.cloudinstitute.databinding.FragmentRankingListHeaderBinding;
import com.cybevel.cloudinstitute.databinding.FragmentRankingQalistHeaderBinding;
import com.cybevel.cloudinstitute.databinding.FragmentSearchSchoolBinding;
import com.cybevel.cloudinstitute.databinding.FragmentSquareBinding;
import com.cybevel.cloudinstitute.databinding.FragmentTabCentreBinding;
import com.cybevel.cloudinstitute.databinding.FragmentTabTimelineBinding2;
import com.cybevel.cloudinstitute.databinding.FragmentTabVipBinding;
import com.cybevel.cloudinstitute.databinding.FragmentTagTimeLineInner1Binding2;
import com.cybevel.cloudinstitute.databinding.FragmentTagTimeLineInnerBinding;
import com.cybevel.cloudinstitute.databinding.FragmentTimelineHeaderBinding;
import com.cybevel.cloudinstitute.databinding.FragmentTimelineItemTopicBinding;
import com.cybevel.cloudinstitute.databinding.FragmentUserCashBinding;
import com.cybevel.cloudinstitute.databinding.FragmentVipchildBinding;
import com.cybevel.cloudinstitute.databinding.HeaderExampointViewBinding;
import com.cybevel.cloudinstitute.databinding.ActivityAddmsgBinding;
import com.cybevel.cloudinstitute.databinding.HeaderTimeLineBinding;
import com.cybevel.cloudinstitute.databinding.HeaderTopicSquareBinding;
import com.cybevel.cloudinstitute.databinding.IncludeAddPictureBinding;
import com.cybevel.cloudinstitute.databinding.IncludeCustomAskEveryoneBinding;
import com.cybevel.cloudinstitute.databinding.IncludeDynamicChapterBinding;
import com.cybevel.cloudinstitute.databinding.IncludeDynamicCheckBinding;
import com.cybevel.cloudinstitute.databinding.IncludeDynamicSwitchBinding;
import com.cybevel.cloudinstitute.databinding.IncludeEditTextBinding;
import com.cybevel.cloudinstitute.databinding.IncludeHomeMallBinding;
import com.cybevel.cloudinstitute.databinding.IncludeMemershipHeaderBinding;
import com.cybevel.cloudinstitute.databinding.IncludePostTradeCountBinding;
import com.cybevel.cloudinstitute.databinding.IncludePostTradeInputBinding;
import com.cybevel.cloudinstitute.databinding.IncludeSearchEditBinding;
import com.cybevel.cloudinstitute.databinding.IncludeSearchRelClickBinding;
import com.cybevel.cloudinstitute.databinding.IncludeShareSummaryBinding;
import com.cybevel.cloudinstitute.databinding.IncludeTopicHeaderBinding;
import com.cybevel.cloudinstitute.databinding.IncludeUploadImgBinding;
import com.cybevel.cloudinstitute.databinding.Index6Binding;
import com.cybevel.cloudinstitute.databinding.ItemBalanceOrder2Binding;
import com.cybevel.cloudinstitute.databinding.ItemDataListBinding;
import com.cybevel.cloudinstitute.databinding.ItemDiscussionsLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ItemDiscussionsVipLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ItemEvaluateLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ItemNoticeCommentLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ItemUserOrderBinding;
import com.cybevel.cloudinstitute.databinding.ItemWithdrawLayoutBinding;
import com.cybevel.cloudinstitute.databinding.LayoutBlanceExHeaderBinding;
import com.cybevel.cloudinstitute.databinding.ActivityAddmsgVipBinding;
import com.cybevel.cloudinstitute.databinding.LayoutCardOrderNewBinding;
import com.cybevel.cloudinstitute.databinding.LayoutCardOrderSecondNewBinding;
import com.cybevel.cloudinstitute.databinding.LayoutExamAnswerheader4Binding;
import com.cybevel.cloudinstitute.databinding.LayoutExameTitleBinding;
import com.cybevel.cloudinstitute.databinding.LayoutParseAnswerViewBinding;
import com.cybevel.cloudinstitute.databinding.LayoutResultCorrect100Binding;
import com.cybevel.cloudinstitute.databinding.LayoutResultCorrect100EBinding;
import com.cybevel.cloudinstitute.databinding.LayoutShareBinding;
import com.cybevel.cloudinstitute.databinding.MainHometopicFootlayoutBinding2;
import com.cybevel.cloudinstitute.databinding.MainNoticeFootlayoutBinding;
import com.cybevel.cloudinstitute.databinding.MineMenuBinding;
import com.cybevel.cloudinstitute.databinding.MineProfileBinding;
import com.cybevel.cloudinstitute.databinding.MineWalletBinding;
import com.cybevel.cloudinstitute.databinding.PopwindowOveryearsBinding;
import com.cybevel.cloudinstitute.databinding.TitlebarDatabindingBinding;
import com.cybevel.cloudinstitute.databinding.TitlebarLayoutBinding;
import com.cybevel.cloudinstitute.databinding.TitlebarPointBinding;
import com.cybevel.cloudinstitute.databinding.ViewBookItemBinding;
import com.cybevel.cloudinstitute.databinding.ViewBookPackageBinding;
import com.cybevel.cloudinstitute.databinding.ViewJeaemptySmallLayoutBinding;
import com.cybevel.cloudinstitute.databinding.ViewMerchandiseDetailBinding;
import com.cybevel.cloudinstitute.databinding.ViewMerchandiseIntroduceBinding;
import com.cybevel.cloudinstitute.databinding.ViewMerchandiseMessagesBinding;
import com.cybevel.cloudinstitute.databinding.ViewMymembershipitemBinding;
import com.cybevel.cloudinstitute.databinding.ViewNodataTodoBinding;
import com.cybevel.cloudinstitute.databinding.ViewTabTimelineBinding;
import com.cybevel.cloudinstitute.databinding.ViewTabUserinfoBinding;
import com.cybevel.cloudinstitute.databinding.ViewTabcentreItemviewBinding;
import com.cybevel.cloudinstitute.databinding.ViewUpvoteviewBinding;
import com.cybevel.cloudinstitute.databinding.ActivityAnswerResults1Binding;
import com.cybevel.cloudinstitute.databinding.ActivityAnswerVipZoneLayoutBinding2;
import com.cybevel.cloudinstitute.databinding.ActivityArticleCategoryBinding;
import com.cybevel.cloudinstitute.databinding.ActivityAssociatedPhoneBinding;
import com.cybevel.cloudinstitute.databinding.ActivityAuthenticationBinding2;
import com.cybevel.cloudinstitute.databinding.ActivityAuthenticationStatusBinding2;

/**
 * Holds no instance state. Both getDataBinder overloads only read the static layoutIdLookup table,
 * and nothing in this class writes to it after the static block. Adding a layout takes two
 * matching edits: a put in the static block with an unused index, and a case with that same index
 * in the single-view getDataBinder. That case's tag literal and binding class must match the
 * layout.
 */
public class LayoutBinderMapper extends DataBinderMapper {
    // Maps layout resource ids to the local indices used by getDataBinder.
    private static final SparseIntArray layoutIdLookup = new SparseIntArray(211);

    static {
        // Indices run from 1 to 211 with no gaps (the exams area's from 801), and 0 is never used. SparseIntArray.get returns
        // 0 for a key it does not hold, so 0 must keep meaning "not a layout of this mapper". Each
        // value here must equal a case label in getDataBinder. A second put for the same R.layout
        // key replaces the first index. Reusing an index for two layouts sends both to one case,
        // and that case's tag check then rejects one of them. Insertion order has no effect on
        // lookup, because SparseIntArray keeps its keys sorted and searches them by binary search.
        // Example: R.layout.activity_review_exam maps to 1, and case 1 accepts only the tag
        // "layout/activity_review_exam_0".
        // Layouts of the messages, sharing and video areas that the table lacked (indices from 1601).
        layoutIdLookup.put(R.layout.layout_bargain_bar, 1601);
        // Counting the put above, this run and the three puts after it, the table ends up with 215
        // entries: every index from 1 to 211, then 801, 802, 1201 and 1601. A new layout needs a
        // value outside that set and a case with the same value. For example, a put with 212 and
        // no case 212 would pass the > 0 test, match no label, leave the switch and make
        // getDataBinder return null instead of throwing.
        layoutIdLookup.put(R.layout.activity_review_exam, 1);
        // fragment_ranking_list_header (2) and fragment_ranking_qalist_header (180) are separate
        // keys. SparseIntArray matches the integer resource id exactly, so layouts with similar
        // names never share an entry, and each reaches only the case holding its own index.
        layoutIdLookup.put(R.layout.fragment_ranking_list_header, 2);
        // Full round trip for one entry: the caller passes R.layout.dialog_red_envelop_getting and
        // get returns 3. Case 3 compares the root tag with "layout/dialog_red_envelop_getting_0",
        // and on a match it builds a DialogRedEnvelopGettingBinding for that same root view. The
        // similarly named dialog_red_envelop stores 12 and goes through its own case.
        layoutIdLookup.put(R.layout.dialog_red_envelop_getting, 3);
        // item_user_order takes 4. The item_ layouts (4, 43, 60, 85, 103, 123, 147, 182) are
        // spread across the range. Their indices only need to be distinct and to match a case
        // label, so nothing about their position in the table ties them together.
        layoutIdLookup.put(R.layout.item_user_order, 4);
        layoutIdLookup.put(R.layout.activity_over_year_result, 5);
        // layout_card_order_second_new (6) and layout_card_order_new (98) are two keys with
        // overlapping names. Their tags, "layout/layout_card_order_second_new_0" and
        // "layout/layout_card_order_new_0", are different strings, so each root is accepted only
        // through its own index.
        layoutIdLookup.put(R.layout.layout_card_order_second_new, 6);
        layoutIdLookup.put(R.layout.dialog_study_checkin, 7);
        // dialog_ad maps to 8, and case 8 builds DialogAdBinding2. The binding class in each case
        // is named literally there rather than derived from the layout name. Renaming a binding
        // class therefore means editing its case and its import, while the put and the tag literal
        // stay as they are.
        layoutIdLookup.put(R.layout.dialog_ad, 8);
        // fragment_home_header (9) and fragment_home (21) build FragmentHomeHeaderBinding2 and
        // FragmentHomeBinding2. One name is a prefix of the other, but lookup goes by the integer
        // id and the tag check compares whole strings. The two layouts therefore never reach each
        // other's case.
        layoutIdLookup.put(R.layout.fragment_home_header, 9);
        // The name fragmen_favorit_ex is used as it stands. The resource constant here, the tag
        // literal in case 10 and the exception text all spell it the same way. equals compares the
        // tag character by character, so a tag with any other spelling is rejected by case 10.
        layoutIdLookup.put(R.layout.fragmen_favorit_ex, 10);
        layoutIdLookup.put(R.layout.activity_add_ask, 11);
        layoutIdLookup.put(R.layout.dialog_red_envelop, 12);
        layoutIdLookup.put(R.layout.fragment_personal_account, 13);
        layoutIdLookup.put(R.layout.activity_cybevel_topline, 14);
        layoutIdLookup.put(R.layout.layout_result_correct_100, 15);
        layoutIdLookup.put(R.layout.activity_withdraw, 16);
        layoutIdLookup.put(R.layout.activity_do_exame_child, 17);
        layoutIdLookup.put(R.layout.activity_add_answer_vip_ask, 18);
        // fragment_do_child_looking_btn (19) and fragment_do_child_looking (151) form another
        // prefix pair. "layout/fragment_do_child_looking_btn_0" is not equal to
        // "layout/fragment_do_child_looking_0", so neither case accepts the other layout's root
        // view.
        layoutIdLookup.put(R.layout.fragment_do_child_looking_btn, 19);
        layoutIdLookup.put(R.layout.popwindow_overyears, 20);
        layoutIdLookup.put(R.layout.fragment_home, 21);
        layoutIdLookup.put(R.layout.view_tab_userinfo, 22);
        layoutIdLookup.put(R.layout.activity_setpassword, 23);
        layoutIdLookup.put(R.layout.activity_qrcode_layout, 24);
        // activity_new_dynamic takes 25. The include_dynamic_ layouts sit at 141, 62 and 199, each
        // with its own include binding class. The indices say nothing about which layout includes
        // which; they only route a layout id to its case.
        layoutIdLookup.put(R.layout.activity_new_dynamic, 25);
        layoutIdLookup.put(R.layout.fragment_timeline_header, 26);
        layoutIdLookup.put(R.layout.activity_exam_point_wrap, 27);
        // activity_video_balance (28) is one of the layouts whose binding class ends in 2, here
        // ActivityVideoBalanceBinding2. Case 28 names the class by its simple name, so the import
        // at the top of the file is what lets this case compile.
        layoutIdLookup.put(R.layout.activity_video_balance, 28);
        layoutIdLookup.put(R.layout.view_tab_timeline, 29);
        layoutIdLookup.put(R.layout.activity_study_plan, 30);
        layoutIdLookup.put(R.layout.activity_forgetpwd3, 31);
        layoutIdLookup.put(R.layout.activity_user_cash, 32);
        layoutIdLookup.put(R.layout.fragment_evaluate_list, 33);
        // The four blance_bottom layouts sit at 34, 57, 80 and 185 (blance_bottom3,
        // blance_bottom2, blance_bottom1, blance_bottom). Indices carry no order or grouping, so
        // related layouts can be spread across the range as long as each value is distinct and has
        // a case.
        layoutIdLookup.put(R.layout.blance_bottom3, 34);
        layoutIdLookup.put(R.layout.activity_every_day_empty, 35);
        layoutIdLookup.put(R.layout.dialog_pay_succeed, 36);
        layoutIdLookup.put(R.layout.view_merchandise_introduce, 37);
        layoutIdLookup.put(R.layout.activity_quintessence_exampoint, 38);
        layoutIdLookup.put(R.layout.activity_smart_learning_setting, 39);
        layoutIdLookup.put(R.layout.activity_notice_layout, 40);
        layoutIdLookup.put(R.layout.layout_parse_answer_view, 41);
        // activity_user_home (42), activity_user_home_header (142) and activity_user_home_copy
        // (202) each have their own index, tag literal and binding class. A root tagged
        // "layout/activity_user_home_copy_0" is accepted only when the caller passes the id that
        // maps to 202.
        layoutIdLookup.put(R.layout.activity_user_home, 42);
        layoutIdLookup.put(R.layout.item_withdraw_layout, 43);
        layoutIdLookup.put(R.layout.include_custom_ask_everyone, 44);
        layoutIdLookup.put(R.layout.fragment_tab_vip, 45);
        layoutIdLookup.put(R.layout.fragment_exam_point_vip_answer, 46);
        layoutIdLookup.put(R.layout.activity_accumulate_points, 47);
        layoutIdLookup.put(R.layout.activity_do_exame_questions, 48);
        // activity_authentication_status (49) and activity_authentication (69) build
        // ActivityAuthenticationStatusBinding2 and ActivityAuthenticationBinding2. Swapping these
        // two values here without also swapping the cases would send each id to the other layout's
        // case. That case's tag check would then throw IllegalArgumentException for every root
        // view of either layout.
        layoutIdLookup.put(R.layout.activity_authentication_status, 49);
        layoutIdLookup.put(R.layout.fragment_tab_centre, 50);
        layoutIdLookup.put(R.layout.activity_add_answer_ask, 51);
        layoutIdLookup.put(R.layout.activity_publish_essential, 52);
        // activity_forgetpwd2 takes 53, while activity_forgetpwd3 took 31. The digits in layout
        // names and the local indices are unrelated, so no arithmetic on either is used anywhere
        // in the lookup.
        layoutIdLookup.put(R.layout.activity_forgetpwd2, 53);
        layoutIdLookup.put(R.layout.view_jeaempty_small_layout, 54);
        layoutIdLookup.put(R.layout.activity_question_detail, 55);
        layoutIdLookup.put(R.layout.view_book_package, 56);
        layoutIdLookup.put(R.layout.blance_bottom2, 57);
        layoutIdLookup.put(R.layout.include_edit_text, 58);
        // fragment_over_year (59) sits beside activity_over_year_result (5),
        // fragment_over_years_content (197) and activity_over_years_reading (802). "over_year" and
        // "over_years" are different strings, so each tag literal must keep the exact spelling of
        // its own layout.
        layoutIdLookup.put(R.layout.fragment_over_year, 59);
        layoutIdLookup.put(R.layout.item_notice_comment_layout, 60);
        layoutIdLookup.put(R.layout.activity_order_details, 61);
        // include_dynamic_check takes 62. The table is filled before any lookup can run, so a put
        // here is visible to every later call. Nothing changes the table afterwards.
        layoutIdLookup.put(R.layout.include_dynamic_check, 62);
        layoutIdLookup.put(R.layout.include_memership_header, 63);
        layoutIdLookup.put(R.layout.dialog_achievements_content, 64);
        layoutIdLookup.put(R.layout.fragment_ranking_learn_item, 65);
        layoutIdLookup.put(R.layout.dialog_learn_star_rules, 66);
        layoutIdLookup.put(R.layout.fragment_do_exame_answer_sheet_head, 67);
        layoutIdLookup.put(R.layout.layout_result_correct_100_e, 68);
        layoutIdLookup.put(R.layout.activity_authentication, 69);
        layoutIdLookup.put(R.layout.activity_classify_layout, 70);
        layoutIdLookup.put(R.layout.activity_ranking, 71);
        // dialog_sign_in_new (72) and dialog_sign_in (136) are separate entries with separate
        // binding classes, DialogSignInNewBinding and DialogSignInBinding. Each is returned only
        // for its own tag.
        layoutIdLookup.put(R.layout.dialog_sign_in_new, 72);
        layoutIdLookup.put(R.layout.view_merchandise_detail, 73);
        layoutIdLookup.put(R.layout.header_exampoint_view, 74);
        layoutIdLookup.put(R.layout.activity_search_user, 75);
        layoutIdLookup.put(R.layout.activity_sigin, 76);
        layoutIdLookup.put(R.layout.fragment_exame_new, 77);
        layoutIdLookup.put(R.layout.main_notice_footlayout, 78);
        layoutIdLookup.put(R.layout.activity_paper_comment, 79);
        layoutIdLookup.put(R.layout.blance_bottom1, 80);
        layoutIdLookup.put(R.layout.activity_square_topic, 81);
        layoutIdLookup.put(R.layout.view_mymembershipitem, 82);
        layoutIdLookup.put(R.layout.chersult_bottom_layout_new, 83);
        layoutIdLookup.put(R.layout.activity_cash_layout, 84);
        layoutIdLookup.put(R.layout.item_data_list, 85);
        layoutIdLookup.put(R.layout.include_search_rel_click, 86);
        layoutIdLookup.put(R.layout.activity_balance_merchandise, 87);
        layoutIdLookup.put(R.layout.activity_add_ask_vip, 88);
        layoutIdLookup.put(R.layout.activity_gold_layout, 89);
        layoutIdLookup.put(R.layout.include_upload_img, 90);
        layoutIdLookup.put(R.layout.include_post_trade_input, 91);
        layoutIdLookup.put(R.layout.activity_balance_ex_new, 92);
        layoutIdLookup.put(R.layout.layout_exam_answerheader4, 93);
        // fragment_examination_point_detail (94) and its two web variants, web_detail (111) and
        // web_explain (153), are three keys. Their tag literals share a long common start, and
        // only the exact full string passes each case.
        layoutIdLookup.put(R.layout.fragment_examination_point_detail, 94);
        layoutIdLookup.put(R.layout.chersult_bottom_layout, 95);
        layoutIdLookup.put(R.layout.activity_change_domain, 96);
        layoutIdLookup.put(R.layout.activity_balance, 97);
        layoutIdLookup.put(R.layout.layout_card_order_new, 98);
        layoutIdLookup.put(R.layout.activity_error_feedback, 99);
        // titlebar_layout (100), titlebar_point (145) and titlebar_databinding (193) are three
        // separate entries. The round value 100 has no special meaning: the switch treats it like
        // any other label.
        layoutIdLookup.put(R.layout.titlebar_layout, 100);
        layoutIdLookup.put(R.layout.activity_base_result, 101);
        layoutIdLookup.put(R.layout.fragment_ranking_learn, 102);
        layoutIdLookup.put(R.layout.item_balance_order_2, 103);
        layoutIdLookup.put(R.layout.fragment_exampoint_content, 104);
        // activity_addmsg_vip (105) and activity_addmsg (162) differ only by the _vip suffix.
        // Because the check is a full string comparison, a root tagged "layout/activity_addmsg_0"
        // passed with the id that maps to 105 is rejected rather than bound.
        layoutIdLookup.put(R.layout.activity_addmsg_vip, 105);
        layoutIdLookup.put(R.layout.activity_goods_list, 106);
        layoutIdLookup.put(R.layout.view_tabcentre_itemview, 107);
        layoutIdLookup.put(R.layout.activity_do_exame_child_read, 108);
        layoutIdLookup.put(R.layout.activity_relation_list, 109);
        layoutIdLookup.put(R.layout.view_upvoteview, 110);
        layoutIdLookup.put(R.layout.fragment_examination_point_detail_web_detail, 111);
        layoutIdLookup.put(R.layout.activity_choose_slidebar, 112);
        layoutIdLookup.put(R.layout.include_search_edit, 113);
        layoutIdLookup.put(R.layout.fragment_ranking_learn_header, 114);
        layoutIdLookup.put(R.layout.fragment_analysis_questions, 115);
        layoutIdLookup.put(R.layout.activity_main, 116);
        layoutIdLookup.put(R.layout.activity_comment_list, 117);
        layoutIdLookup.put(R.layout.activity_noticelist, 118);
        layoutIdLookup.put(R.layout.layout_exame_title, 119);
        layoutIdLookup.put(R.layout.activity_memberinfo, 120);
        layoutIdLookup.put(R.layout.view_book_item, 121);
        // activity_first_launcher takes 122. Whether a layout appears in this table decides
        // whether getDataBinder can return a binding for it: any layout id absent here always gets
        // null back.
        layoutIdLookup.put(R.layout.activity_first_launcher, 122);
        layoutIdLookup.put(R.layout.item_evaluate_layout, 123);
        layoutIdLookup.put(R.layout.dialog_grasp_exampoint, 124);
        layoutIdLookup.put(R.layout.dialog_pakage, 125);
        layoutIdLookup.put(R.layout.activity_goods_list_new, 126);
        layoutIdLookup.put(R.layout.fragment_search_school, 127);
        layoutIdLookup.put(R.layout.activity_balance_ex, 128);
        layoutIdLookup.put(R.layout.custom_keyboard_layout, 129);
        layoutIdLookup.put(R.layout.header_time_line, 130);
        layoutIdLookup.put(R.layout.activity_test_results, 131);
        layoutIdLookup.put(R.layout.activity_do_exame, 132);
        layoutIdLookup.put(R.layout.index_6, 133);
        layoutIdLookup.put(R.layout.activity_test1, 134);
        layoutIdLookup.put(R.layout.activity_associated_phone, 135);
        layoutIdLookup.put(R.layout.dialog_sign_in, 136);
        layoutIdLookup.put(R.layout.activity_image_layout, 137);
        layoutIdLookup.put(R.layout.include_post_trade_count, 138);
        layoutIdLookup.put(R.layout.activity_post_trade, 139);
        layoutIdLookup.put(R.layout.activity_exam_point_feedback, 140);
        layoutIdLookup.put(R.layout.include_dynamic_chapter, 141);
        layoutIdLookup.put(R.layout.activity_user_home_header, 142);
        layoutIdLookup.put(R.layout.activity_bought_layout, 143);
        layoutIdLookup.put(R.layout.fragment_do_exame_answer_sheet, 144);
        layoutIdLookup.put(R.layout.titlebar_point, 145);
        layoutIdLookup.put(R.layout.include_home_mall, 146);
        layoutIdLookup.put(R.layout.item_discussions_vip_layout, 147);
        layoutIdLookup.put(R.layout.activity_vip_private_coach, 148);
        layoutIdLookup.put(R.layout.activity_question_concern, 149);
        layoutIdLookup.put(R.layout.header_topic_square, 150);
        layoutIdLookup.put(R.layout.fragment_do_child_looking, 151);
        layoutIdLookup.put(R.layout.activity_error_list_layout, 152);
        layoutIdLookup.put(R.layout.fragment_examination_point_detail_web_explain, 153);
        layoutIdLookup.put(R.layout.dialog_learn_star, 154);
        layoutIdLookup.put(R.layout.activity_merchandise_detail, 155);
        layoutIdLookup.put(R.layout.activity_selected, 156);
        layoutIdLookup.put(R.layout.dialog_count_down, 157);
        layoutIdLookup.put(R.layout.activity_public_course, 158);
        layoutIdLookup.put(R.layout.activity_guide1, 159);
        layoutIdLookup.put(R.layout.fragment_tag_time_line_inner, 160);
        layoutIdLookup.put(R.layout.view_merchandise_messages, 161);
        layoutIdLookup.put(R.layout.activity_addmsg, 162);
        layoutIdLookup.put(R.layout.activity_exampoint_introdution, 163);
        layoutIdLookup.put(R.layout.activity_webview_common, 164);
        // fragment_vipchild (165), fragment_tab_vip (45) and item_discussions_vip_layout (147) are
        // separate keys. Each builds its own plain binding class.
        layoutIdLookup.put(R.layout.fragment_vipchild, 165);
        layoutIdLookup.put(R.layout.activity_manage_address, 166);
        layoutIdLookup.put(R.layout.fragment_exam_point_answer, 167);
        layoutIdLookup.put(R.layout.main_hometopic_footlayout, 168);
        layoutIdLookup.put(R.layout.activity_timeline_detail_item, 169);
        layoutIdLookup.put(R.layout.activity_authorized, 170);
        layoutIdLookup.put(R.layout.fragment_timeline_item_topic, 171);
        layoutIdLookup.put(R.layout.dialog_study_plance, 172);
        layoutIdLookup.put(R.layout.include_add_picture, 173);
        // activity_answer_vip_zone_layout takes 174, and case 174 builds
        // ActivityAnswerVipZoneLayoutBinding2, another class whose name adds a trailing 2 to the
        // layout name.
        layoutIdLookup.put(R.layout.activity_answer_vip_zone_layout, 174);
        layoutIdLookup.put(R.layout.dialog_achievements, 175);
        layoutIdLookup.put(R.layout.layout_blance_ex_header, 176);
        layoutIdLookup.put(R.layout.dialog_weekly, 177);
        layoutIdLookup.put(R.layout.fragment_exam_point_content_header, 178);
        layoutIdLookup.put(R.layout.activity_my_membership, 179);
        layoutIdLookup.put(R.layout.fragment_ranking_qalist_header, 180);
        layoutIdLookup.put(R.layout.view_nodata_todo, 181);
        layoutIdLookup.put(R.layout.item_discussions_layout, 182);
        layoutIdLookup.put(R.layout.fragment_tag_time_line_inner1, 183);
        layoutIdLookup.put(R.layout.fragment_square, 184);
        layoutIdLookup.put(R.layout.blance_bottom, 185);
        layoutIdLookup.put(R.layout.activity_integration_market, 186);
        layoutIdLookup.put(R.layout.activity_modify_gender, 187);
        layoutIdLookup.put(R.layout.activity_test_results_correct_100p, 188);
        layoutIdLookup.put(R.layout.activity_send_goods, 189);
        layoutIdLookup.put(R.layout.fragment_do_exame_answer_sheet_content, 190);
        layoutIdLookup.put(R.layout.activity_personal_account_new, 191);
        layoutIdLookup.put(R.layout.dialog_first_achievements, 192);
        layoutIdLookup.put(R.layout.titlebar_databinding, 193);
        layoutIdLookup.put(R.layout.activity_do_exame_questions_item, 194);
        layoutIdLookup.put(R.layout.fragment_tab_timeline, 195);
        layoutIdLookup.put(R.layout.activity_web_test, 196);
        // fragment_over_years_content takes 197. Its tag literal contains "over_years", not the
        // "over_year" of fragment_over_year at 59.
        layoutIdLookup.put(R.layout.fragment_over_years_content, 197);
        layoutIdLookup.put(R.layout.dialog_learn_star_big_package, 198);
        layoutIdLookup.put(R.layout.include_dynamic_switch, 199);
        layoutIdLookup.put(R.layout.fragment_user_cash, 200);
        layoutIdLookup.put(R.layout.activity_article_category, 201);
        layoutIdLookup.put(R.layout.activity_user_home_copy, 202);
        layoutIdLookup.put(R.layout.activity_payment_result, 203);
        layoutIdLookup.put(R.layout.dialog_learn_star_content, 204);
        layoutIdLookup.put(R.layout.layout_share, 205);
        layoutIdLookup.put(R.layout.include_topic_header, 206);
        layoutIdLookup.put(R.layout.activity_answer_results1, 207);
        layoutIdLookup.put(R.layout.activity_group_buying, 208);
        // mine_profile (209), mine_menu (210) and mine_wallet (211) occupy the last three indices
        // of the contiguous run. Their cases sit at the end of that run in the switch.
        layoutIdLookup.put(R.layout.mine_profile, 209);
        layoutIdLookup.put(R.layout.mine_menu, 210);
        // mine_wallet closes the contiguous run at 211. The SparseIntArray was created with room
        // for 211 entries, but once the four high indices are also put it holds 215, so it grows
        // during the static block. The constructor argument is a starting size, not a limit on
        // entries.
        layoutIdLookup.put(R.layout.mine_wallet, 211);
        // Layouts of the exams area that the table lacked (indices from 801).
        layoutIdLookup.put(R.layout.include_analysis_note, 801);
        // activity_over_years_reading takes 802, next to 801. Nothing requires the high groups to
        // be filled: the values 803 to 1200 and 1202 to 1600 stay unused. Any of them could be
        // given to a new layout, provided a matching case is added.
        layoutIdLookup.put(R.layout.activity_over_years_reading, 802);
        // include_share_summary takes 1201, the only value between 1000 and 1600. This is the last
        // put. Java completes class initialization before an instance exists, so the static block
        // has finished by the time either getDataBinder can run.
        layoutIdLookup.put(R.layout.include_share_summary, 1201);
    }

    /**
     * Resolves one root view in two steps. First the layout id becomes a local index through
     * layoutIdLookup; then a switch on that index selects the single tag string and binding class
     * for that layout. It returns a new binding when the tag matches, and null when the id is not
     * in the table or the index has no case. It throws when the view has no tag or the tag
     * differs. bindingComponent is passed straight to the binding constructor and is not read or
     * checked here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An id with no put in the static block comes back as 0. The if below is then skipped, and
        // the method returns null without reading the view's tag. For example, an arbitrary id
        // such as 0 itself, which no R.layout constant in the table holds, returns null.
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        // Only 1 to 211 are ever put, so negative values cannot occur. The > 0 test reads as "this
        // layout belongs to this mapper".
        if (localizedLayoutId > 0) {
            // The tag is read once, and the same object is compared in whichever case runs, so the
            // root view's tag must already be set when this method is called. getTag returns
            // whatever object was last stored on the view, which need not be a String.
            Object tag = view.getTag();
            // The null check runs before the switch, so a missing tag gets its own message.
            // Without it, the literal-first equals calls below would simply return false for null.
            // The view would then be reported through the case's IllegalArgumentException instead,
            // for example "The tag for mine_wallet is invalid. Received: null".
            if (tag == null) {
                // This is a plain RuntimeException whose message names no layout, unlike the
                // per-case IllegalArgumentException. Both are unchecked, and
                // IllegalArgumentException extends RuntimeException, so a handler catching
                // RuntimeException receives either one.
                throw new RuntimeException("view must have a tag");
            }
            // Each case either returns a new binding or throws, so no case falls through into the
            // next. A case added without a return or throw would go on to run the following case's
            // tag check. An index that matches no label leaves the switch and reaches the final
            // return null.
            switch (localizedLayoutId) {
                // Case 1601 comes first in the switch, but label order has no effect on which case
                // runs: the switch goes directly to the label equal to the index, so 1601 is not
                // tried before 1.
                case 1601:
                    // The string literal is the receiver of equals, so a tag of another type, such
                    // as an Integer, simply compares false. It then reaches the throw below rather
                    // than causing a ClassCastException or NullPointerException.
                    if ("layout/layout_bargain_bar_0".equals(tag)) {
                        // LayoutBargainBarBinding is written with its full package name instead of
                        // being imported. The case compiles without an import line and behaves
                        // exactly like the cases that use imported classes.
                        return new com.cybevel.cloudinstitute.databinding.LayoutBargainBarBinding(bindingComponent, view);
                    }
                    // Worked message: a root view for layout_bargain_bar tagged
                    // "layout/layout_bargain_bar_1" arrives here and throws with "The tag for
                    // layout_bargain_bar is invalid. Received: layout/layout_bargain_bar_1". The
                    // concatenation uses the tag's string form, so a non-String tag appears as its
                    // toString text.
                    throw new IllegalArgumentException("The tag for layout_bargain_bar is invalid. Received: " + tag);
                // Case 1 pairs with the first put of the contiguous run. As in the other cases,
                // the accepted tag is "layout/", a layout name and "_0", and the method returns as
                // soon as the binding is constructed.
                case 1:
                    if ("layout/activity_review_exam_0".equals(tag)) {
                        // Each call builds a new binding; nothing is cached. Calling twice with
                        // the same view and id produces two distinct binding objects for that one
                        // view. Any exception thrown inside the binding constructor propagates out
                        // of this method unchanged.
                        return new ActivityReviewExamBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_review_exam is invalid. Received: " + tag);
                case 2:
                    if ("layout/fragment_ranking_list_header_0".equals(tag)) {
                        return new FragmentRankingListHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ranking_list_header is invalid. Received: " + tag);
                case 3:
                    if ("layout/dialog_red_envelop_getting_0".equals(tag)) {
                        return new DialogRedEnvelopGettingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_red_envelop_getting is invalid. Received: " + tag);
                case 4:
                    if ("layout/item_user_order_0".equals(tag)) {
                        return new ItemUserOrderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_user_order is invalid. Received: " + tag);
                case 5:
                    if ("layout/activity_over_year_result_0".equals(tag)) {
                        return new ActivityOverYearResultBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_over_year_result is invalid. Received: " + tag);
                case 6:
                    if ("layout/layout_card_order_second_new_0".equals(tag)) {
                        return new LayoutCardOrderSecondNewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_card_order_second_new is invalid. Received: " + tag);
                case 7:
                    if ("layout/dialog_study_checkin_0".equals(tag)) {
                        return new DialogStudyCheckinBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_study_checkin is invalid. Received: " + tag);
                // Here the tag is built from dialog_ad while the object returned is a
                // DialogAdBinding2. The declared return type is ViewDataBinding, so the concrete
                // class is visible to a caller only through a cast or an instanceof check.
                case 8:
                    if ("layout/dialog_ad_0".equals(tag)) {
                        return new DialogAdBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_ad is invalid. Received: " + tag);
                case 9:
                    if ("layout/fragment_home_header_0".equals(tag)) {
                        return new FragmentHomeHeaderBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home_header is invalid. Received: " + tag);
                case 10:
                    if ("layout/fragmen_favorit_ex_0".equals(tag)) {
                        return new FragmenFavoritExBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragmen_favorit_ex is invalid. Received: " + tag);
                // Case 11 accepts only "layout/activity_add_ask_0". A root of activity_add_ask_vip
                // carries "layout/activity_add_ask_vip_0" and is handled by case 88. Passing that
                // root with this layout id throws here.
                case 11:
                    if ("layout/activity_add_ask_0".equals(tag)) {
                        return new ActivityAddAskBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_add_ask is invalid. Received: " + tag);
                case 12:
                    if ("layout/dialog_red_envelop_0".equals(tag)) {
                        return new DialogRedEnvelopBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_red_envelop is invalid. Received: " + tag);
                case 13:
                    if ("layout/fragment_personal_account_0".equals(tag)) {
                        return new FragmentPersonalAccountBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_personal_account is invalid. Received: " + tag);
                case 14:
                    if ("layout/activity_cybevel_topline_0".equals(tag)) {
                        return new ActivityCybevelToplineBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cybevel_topline is invalid. Received: " + tag);
                // Example of a mismatch: calling with R.layout.layout_result_correct_100 and a
                // root tagged for layout_result_correct_100_e lands in this case and throws. The
                // expected tag ends in "100_0", not "100_e_0", and no partial match is attempted.
                case 15:
                    if ("layout/layout_result_correct_100_0".equals(tag)) {
                        return new LayoutResultCorrect100Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_result_correct_100 is invalid. Received: " + tag);
                // activity_withdraw builds ActivityWithdrawBinding2, while item_withdraw_layout at
                // 43 builds ItemWithdrawLayoutBinding. The shared word in the names has no effect,
                // because routing is by index alone.
                case 16:
                    if ("layout/activity_withdraw_0".equals(tag)) {
                        return new ActivityWithdrawBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_withdraw is invalid. Received: " + tag);
                case 17:
                    if ("layout/activity_do_exame_child_0".equals(tag)) {
                        return new ActivityDoExameChildBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_do_exame_child is invalid. Received: " + tag);
                case 18:
                    if ("layout/activity_add_answer_vip_ask_0".equals(tag)) {
                        return new ActivityAddAnswerVipAskBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_add_answer_vip_ask is invalid. Received: " + tag);
                case 19:
                    if ("layout/fragment_do_child_looking_btn_0".equals(tag)) {
                        return new FragmentDoChildLookingBtnBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_do_child_looking_btn is invalid. Received: " + tag);
                case 20:
                    if ("layout/popwindow_overyears_0".equals(tag)) {
                        return new PopwindowOveryearsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for popwindow_overyears is invalid. Received: " + tag);
                case 21:
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                case 22:
                    if ("layout/view_tab_userinfo_0".equals(tag)) {
                        return new ViewTabUserinfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_tab_userinfo is invalid. Received: " + tag);
                case 23:
                    if ("layout/activity_setpassword_0".equals(tag)) {
                        return new ActivitySetpasswordBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setpassword is invalid. Received: " + tag);
                case 24:
                    if ("layout/activity_qrcode_layout_0".equals(tag)) {
                        return new ActivityQrcodeLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_qrcode_layout is invalid. Received: " + tag);
                case 25:
                    if ("layout/activity_new_dynamic_0".equals(tag)) {
                        return new ActivityNewDynamicBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_dynamic is invalid. Received: " + tag);
                // Case 26 accepts fragment_timeline_header only. header_time_line (130),
                // view_tab_timeline (29), fragment_tab_timeline (195) and
                // fragment_timeline_item_topic (171) each need their own exact tag, so a root from
                // any of them passed with this id throws.
                case 26:
                    if ("layout/fragment_timeline_header_0".equals(tag)) {
                        return new FragmentTimelineHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_timeline_header is invalid. Received: " + tag);
                case 27:
                    if ("layout/activity_exam_point_wrap_0".equals(tag)) {
                        return new ActivityExamPointWrapBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_exam_point_wrap is invalid. Received: " + tag);
                case 28:
                    if ("layout/activity_video_balance_0".equals(tag)) {
                        return new ActivityVideoBalanceBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_video_balance is invalid. Received: " + tag);
                case 29:
                    if ("layout/view_tab_timeline_0".equals(tag)) {
                        return new ViewTabTimelineBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_tab_timeline is invalid. Received: " + tag);
                case 30:
                    if ("layout/activity_study_plan_0".equals(tag)) {
                        return new ActivityStudyPlanBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_study_plan is invalid. Received: " + tag);
                case 31:
                    if ("layout/activity_forgetpwd3_0".equals(tag)) {
                        return new ActivityForgetpwd3Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_forgetpwd3 is invalid. Received: " + tag);
                case 32:
                    if ("layout/activity_user_cash_0".equals(tag)) {
                        return new ActivityUserCashBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_cash is invalid. Received: " + tag);
                case 33:
                    if ("layout/fragment_evaluate_list_0".equals(tag)) {
                        return new FragmentEvaluateListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_evaluate_list is invalid. Received: " + tag);
                case 34:
                    if ("layout/blance_bottom3_0".equals(tag)) {
                        return new BlanceBottom3Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for blance_bottom3 is invalid. Received: " + tag);
                case 35:
                    if ("layout/activity_every_day_empty_0".equals(tag)) {
                        return new ActivityEveryDayEmptyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_every_day_empty is invalid. Received: " + tag);
                case 36:
                    if ("layout/dialog_pay_succeed_0".equals(tag)) {
                        return new DialogPaySucceedBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_pay_succeed is invalid. Received: " + tag);
                case 37:
                    if ("layout/view_merchandise_introduce_0".equals(tag)) {
                        return new ViewMerchandiseIntroduceBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_merchandise_introduce is invalid. Received: " + tag);
                case 38:
                    if ("layout/activity_quintessence_exampoint_0".equals(tag)) {
                        return new ActivityQuintessenceExampointBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_quintessence_exampoint is invalid. Received: " + tag);
                case 39:
                    if ("layout/activity_smart_learning_setting_0".equals(tag)) {
                        return new ActivitySmartLearningSettingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_smart_learning_setting is invalid. Received: " + tag);
                case 40:
                    if ("layout/activity_notice_layout_0".equals(tag)) {
                        return new ActivityNoticeLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_notice_layout is invalid. Received: " + tag);
                case 41:
                    if ("layout/layout_parse_answer_view_0".equals(tag)) {
                        return new LayoutParseAnswerViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_parse_answer_view is invalid. Received: " + tag);
                case 42:
                    if ("layout/activity_user_home_0".equals(tag)) {
                        return new ActivityUserHomeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_home is invalid. Received: " + tag);
                case 43:
                    if ("layout/item_withdraw_layout_0".equals(tag)) {
                        return new ItemWithdrawLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_withdraw_layout is invalid. Received: " + tag);
                case 44:
                    if ("layout/include_custom_ask_everyone_0".equals(tag)) {
                        return new IncludeCustomAskEveryoneBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_custom_ask_everyone is invalid. Received: " + tag);
                case 45:
                    if ("layout/fragment_tab_vip_0".equals(tag)) {
                        return new FragmentTabVipBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tab_vip is invalid. Received: " + tag);
                case 46:
                    if ("layout/fragment_exam_point_vip_answer_0".equals(tag)) {
                        return new FragmentExamPointVipAnswerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_exam_point_vip_answer is invalid. Received: " + tag);
                case 47:
                    if ("layout/activity_accumulate_points_0".equals(tag)) {
                        return new ActivityAccumulatePointsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_accumulate_points is invalid. Received: " + tag);
                // The do_exame layouts spread over 132, 17, 108, 48 and 194. Case 48 accepts only
                // the tag for activity_do_exame_questions and builds
                // ActivityDoExameQuestionsBinding, not the item binding that case 194 builds.
                case 48:
                    if ("layout/activity_do_exame_questions_0".equals(tag)) {
                        return new ActivityDoExameQuestionsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_do_exame_questions is invalid. Received: " + tag);
                case 49:
                    if ("layout/activity_authentication_status_0".equals(tag)) {
                        return new ActivityAuthenticationStatusBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_authentication_status is invalid. Received: " + tag);
                case 50:
                    if ("layout/fragment_tab_centre_0".equals(tag)) {
                        return new FragmentTabCentreBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tab_centre is invalid. Received: " + tag);
                case 51:
                    if ("layout/activity_add_answer_ask_0".equals(tag)) {
                        return new ActivityAddAnswerAskBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_add_answer_ask is invalid. Received: " + tag);
                case 52:
                    if ("layout/activity_publish_essential_0".equals(tag)) {
                        return new ActivityPublishEssentialBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_publish_essential is invalid. Received: " + tag);
                case 53:
                    if ("layout/activity_forgetpwd2_0".equals(tag)) {
                        return new ActivityForgetpwd2Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_forgetpwd2 is invalid. Received: " + tag);
                case 54:
                    if ("layout/view_jeaempty_small_layout_0".equals(tag)) {
                        return new ViewJeaemptySmallLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_jeaempty_small_layout is invalid. Received: " + tag);
                // activity_question_detail (55) and activity_question_concern (149) share a prefix
                // but have unrelated indices. Each tag literal names its layout in full.
                case 55:
                    if ("layout/activity_question_detail_0".equals(tag)) {
                        return new ActivityQuestionDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_question_detail is invalid. Received: " + tag);
                case 56:
                    if ("layout/view_book_package_0".equals(tag)) {
                        return new ViewBookPackageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_book_package is invalid. Received: " + tag);
                case 57:
                    if ("layout/blance_bottom2_0".equals(tag)) {
                        return new BlanceBottom2Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for blance_bottom2 is invalid. Received: " + tag);
                case 58:
                    if ("layout/include_edit_text_0".equals(tag)) {
                        return new IncludeEditTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_edit_text is invalid. Received: " + tag);
                case 59:
                    if ("layout/fragment_over_year_0".equals(tag)) {
                        return new FragmentOverYearBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_over_year is invalid. Received: " + tag);
                case 60:
                    if ("layout/item_notice_comment_layout_0".equals(tag)) {
                        return new ItemNoticeCommentLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_notice_comment_layout is invalid. Received: " + tag);
                case 61:
                    if ("layout/activity_order_details_0".equals(tag)) {
                        return new ActivityOrderDetailsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_order_details is invalid. Received: " + tag);
                case 62:
                    if ("layout/include_dynamic_check_0".equals(tag)) {
                        return new IncludeDynamicCheckBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_dynamic_check is invalid. Received: " + tag);
                case 63:
                    if ("layout/include_memership_header_0".equals(tag)) {
                        return new IncludeMemershipHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_memership_header is invalid. Received: " + tag);
                // dialog_achievements_content (64), dialog_achievements (175) and
                // dialog_first_achievements (192) are three keys. Only dialog_achievements builds
                // a class with a trailing 2, DialogAchievementsBinding2.
                case 64:
                    if ("layout/dialog_achievements_content_0".equals(tag)) {
                        return new DialogAchievementsContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_achievements_content is invalid. Received: " + tag);
                case 65:
                    if ("layout/fragment_ranking_learn_item_0".equals(tag)) {
                        return new FragmentRankingLearnItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ranking_learn_item is invalid. Received: " + tag);
                case 66:
                    if ("layout/dialog_learn_star_rules_0".equals(tag)) {
                        return new DialogLearnStarRulesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_learn_star_rules is invalid. Received: " + tag);
                case 67:
                    if ("layout/fragment_do_exame_answer_sheet_head_0".equals(tag)) {
                        return new FragmentDoExameAnswerSheetHeadBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_do_exame_answer_sheet_head is invalid. Received: " + tag);
                case 68:
                    if ("layout/layout_result_correct_100_e_0".equals(tag)) {
                        return new LayoutResultCorrect100EBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_result_correct_100_e is invalid. Received: " + tag);
                case 69:
                    if ("layout/activity_authentication_0".equals(tag)) {
                        return new ActivityAuthenticationBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_authentication is invalid. Received: " + tag);
                case 70:
                    if ("layout/activity_classify_layout_0".equals(tag)) {
                        return new ActivityClassifyLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_classify_layout is invalid. Received: " + tag);
                case 71:
                    if ("layout/activity_ranking_0".equals(tag)) {
                        return new ActivityRankingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_ranking is invalid. Received: " + tag);
                case 72:
                    if ("layout/dialog_sign_in_new_0".equals(tag)) {
                        return new DialogSignInNewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_sign_in_new is invalid. Received: " + tag);
                case 73:
                    if ("layout/view_merchandise_detail_0".equals(tag)) {
                        return new ViewMerchandiseDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_merchandise_detail is invalid. Received: " + tag);
                case 74:
                    if ("layout/header_exampoint_view_0".equals(tag)) {
                        return new HeaderExampointViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for header_exampoint_view is invalid. Received: " + tag);
                case 75:
                    if ("layout/activity_search_user_0".equals(tag)) {
                        return new ActivitySearchUserBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search_user is invalid. Received: " + tag);
                case 76:
                    if ("layout/activity_sigin_0".equals(tag)) {
                        return new ActivitySiginBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sigin is invalid. Received: " + tag);
                case 77:
                    if ("layout/fragment_exame_new_0".equals(tag)) {
                        return new FragmentExameNewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_exame_new is invalid. Received: " + tag);
                case 78:
                    if ("layout/main_notice_footlayout_0".equals(tag)) {
                        return new MainNoticeFootlayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_notice_footlayout is invalid. Received: " + tag);
                case 79:
                    if ("layout/activity_paper_comment_0".equals(tag)) {
                        return new ActivityPaperCommentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_paper_comment is invalid. Received: " + tag);
                // blance_bottom1 reaches case 80. Its tag "layout/blance_bottom1_0" differs from
                // blance_bottom's by the digit, so a blance_bottom root passed with this id throws
                // here.
                case 80:
                    if ("layout/blance_bottom1_0".equals(tag)) {
                        return new BlanceBottom1Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for blance_bottom1 is invalid. Received: " + tag);
                case 81:
                    if ("layout/activity_square_topic_0".equals(tag)) {
                        return new ActivitySquareTopicBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_square_topic is invalid. Received: " + tag);
                case 82:
                    if ("layout/view_mymembershipitem_0".equals(tag)) {
                        return new ViewMymembershipitemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_mymembershipitem is invalid. Received: " + tag);
                case 83:
                    if ("layout/chersult_bottom_layout_new_0".equals(tag)) {
                        return new ChersultBottomLayoutNewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for chersult_bottom_layout_new is invalid. Received: " + tag);
                case 84:
                    if ("layout/activity_cash_layout_0".equals(tag)) {
                        return new ActivityCashLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cash_layout is invalid. Received: " + tag);
                case 85:
                    if ("layout/item_data_list_0".equals(tag)) {
                        return new ItemDataListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_data_list is invalid. Received: " + tag);
                case 86:
                    if ("layout/include_search_rel_click_0".equals(tag)) {
                        return new IncludeSearchRelClickBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_search_rel_click is invalid. Received: " + tag);
                case 87:
                    if ("layout/activity_balance_merchandise_0".equals(tag)) {
                        return new ActivityBalanceMerchandiseBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_balance_merchandise is invalid. Received: " + tag);
                // activity_add_ask_vip arrives here from index 88. A root tagged
                // "layout/activity_add_ask_0" passed with this id fails the check and throws with
                // the activity_add_ask_vip message.
                case 88:
                    if ("layout/activity_add_ask_vip_0".equals(tag)) {
                        return new ActivityAddAskVipBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_add_ask_vip is invalid. Received: " + tag);
                case 89:
                    if ("layout/activity_gold_layout_0".equals(tag)) {
                        return new ActivityGoldLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_gold_layout is invalid. Received: " + tag);
                case 90:
                    if ("layout/include_upload_img_0".equals(tag)) {
                        return new IncludeUploadImgBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_upload_img is invalid. Received: " + tag);
                case 91:
                    if ("layout/include_post_trade_input_0".equals(tag)) {
                        return new IncludePostTradeInputBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_post_trade_input is invalid. Received: " + tag);
                // The balance layouts build different class styles: balance_ex_new here and
                // balance_ex at 128 build Binding2 classes, as does activity_balance at 97.
                // activity_balance_merchandise at 87 builds a class without the 2.
                case 92:
                    if ("layout/activity_balance_ex_new_0".equals(tag)) {
                        return new ActivityBalanceExNewBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_balance_ex_new is invalid. Received: " + tag);
                case 93:
                    if ("layout/layout_exam_answerheader4_0".equals(tag)) {
                        return new LayoutExamAnswerheader4Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_exam_answerheader4 is invalid. Received: " + tag);
                case 94:
                    if ("layout/fragment_examination_point_detail_0".equals(tag)) {
                        return new FragmentExaminationPointDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_examination_point_detail is invalid. Received: " + tag);
                case 95:
                    if ("layout/chersult_bottom_layout_0".equals(tag)) {
                        return new ChersultBottomLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for chersult_bottom_layout is invalid. Received: " + tag);
                case 96:
                    if ("layout/activity_change_domain_0".equals(tag)) {
                        return new ActivityChangeDomainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_change_domain is invalid. Received: " + tag);
                case 97:
                    if ("layout/activity_balance_0".equals(tag)) {
                        return new ActivityBalanceBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_balance is invalid. Received: " + tag);
                case 98:
                    if ("layout/layout_card_order_new_0".equals(tag)) {
                        return new LayoutCardOrderNewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_card_order_new is invalid. Received: " + tag);
                case 99:
                    if ("layout/activity_error_feedback_0".equals(tag)) {
                        return new ActivityErrorFeedbackBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_error_feedback is invalid. Received: " + tag);
                case 100:
                    if ("layout/titlebar_layout_0".equals(tag)) {
                        return new TitlebarLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for titlebar_layout is invalid. Received: " + tag);
                case 101:
                    if ("layout/activity_base_result_0".equals(tag)) {
                        return new ActivityBaseResultBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_base_result is invalid. Received: " + tag);
                case 102:
                    if ("layout/fragment_ranking_learn_0".equals(tag)) {
                        return new FragmentRankingLearnBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ranking_learn is invalid. Received: " + tag);
                // item_balance_order_2 keeps its own "_2" in the tag, so the expected string is
                // "layout/item_balance_order_2_0". The "_0" is appended after the full layout name
                // rather than replacing its last digit.
                case 103:
                    if ("layout/item_balance_order_2_0".equals(tag)) {
                        return new ItemBalanceOrder2Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_balance_order_2 is invalid. Received: " + tag);
                case 104:
                    if ("layout/fragment_exampoint_content_0".equals(tag)) {
                        return new FragmentExampointContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_exampoint_content is invalid. Received: " + tag);
                case 105:
                    if ("layout/activity_addmsg_vip_0".equals(tag)) {
                        return new ActivityAddmsgVipBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_addmsg_vip is invalid. Received: " + tag);
                case 106:
                    if ("layout/activity_goods_list_0".equals(tag)) {
                        return new ActivityGoodsListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_goods_list is invalid. Received: " + tag);
                // view_tabcentre_itemview (107) and fragment_tab_centre (50) are separate layouts
                // with separate cases. A root tagged for one, passed with the other's id, throws.
                case 107:
                    if ("layout/view_tabcentre_itemview_0".equals(tag)) {
                        return new ViewTabcentreItemviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_tabcentre_itemview is invalid. Received: " + tag);
                case 108:
                    if ("layout/activity_do_exame_child_read_0".equals(tag)) {
                        return new ActivityDoExameChildReadBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_do_exame_child_read is invalid. Received: " + tag);
                case 109:
                    if ("layout/activity_relation_list_0".equals(tag)) {
                        return new ActivityRelationListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_relation_list is invalid. Received: " + tag);
                case 110:
                    if ("layout/view_upvoteview_0".equals(tag)) {
                        return new ViewUpvoteviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_upvoteview is invalid. Received: " + tag);
                // The tag for fragment_examination_point_detail_web_detail is compared in full,
                // including the long shared start it has with the plain detail layout at 94 and
                // the web_explain layout at 153.
                case 111:
                    if ("layout/fragment_examination_point_detail_web_detail_0".equals(tag)) {
                        return new FragmentExaminationPointDetailWebDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_examination_point_detail_web_detail is invalid. Received: " + tag);
                case 112:
                    if ("layout/activity_choose_slidebar_0".equals(tag)) {
                        return new ActivityChooseSlidebarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_choose_slidebar is invalid. Received: " + tag);
                case 113:
                    if ("layout/include_search_edit_0".equals(tag)) {
                        return new IncludeSearchEditBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_search_edit is invalid. Received: " + tag);
                case 114:
                    if ("layout/fragment_ranking_learn_header_0".equals(tag)) {
                        return new FragmentRankingLearnHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ranking_learn_header is invalid. Received: " + tag);
                case 115:
                    if ("layout/fragment_analysis_questions_0".equals(tag)) {
                        return new FragmentAnalysisQuestionsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_analysis_questions is invalid. Received: " + tag);
                // activity_main gets no special treatment: it is an ordinary label at 116 and goes
                // through the same null check and exact tag comparison as every other layout.
                case 116:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case 117:
                    if ("layout/activity_comment_list_0".equals(tag)) {
                        return new ActivityCommentListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_comment_list is invalid. Received: " + tag);
                case 118:
                    if ("layout/activity_noticelist_0".equals(tag)) {
                        return new ActivityNoticelistBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_noticelist is invalid. Received: " + tag);
                case 119:
                    if ("layout/layout_exame_title_0".equals(tag)) {
                        return new LayoutExameTitleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_exame_title is invalid. Received: " + tag);
                // activity_memberinfo (120), activity_my_membership (179), view_mymembershipitem
                // (82) and include_memership_header (63) each have their own case. Their spellings
                // differ, and each literal must match its own layout exactly.
                case 120:
                    if ("layout/activity_memberinfo_0".equals(tag)) {
                        return new ActivityMemberinfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_memberinfo is invalid. Received: " + tag);
                case 121:
                    if ("layout/view_book_item_0".equals(tag)) {
                        return new ViewBookItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_book_item is invalid. Received: " + tag);
                case 122:
                    if ("layout/activity_first_launcher_0".equals(tag)) {
                        return new ActivityFirstLauncherBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_first_launcher is invalid. Received: " + tag);
                case 123:
                    if ("layout/item_evaluate_layout_0".equals(tag)) {
                        return new ItemEvaluateLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_evaluate_layout is invalid. Received: " + tag);
                case 124:
                    if ("layout/dialog_grasp_exampoint_0".equals(tag)) {
                        return new DialogGraspExampointBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_grasp_exampoint is invalid. Received: " + tag);
                case 125:
                    if ("layout/dialog_pakage_0".equals(tag)) {
                        return new DialogPakageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_pakage is invalid. Received: " + tag);
                case 126:
                    if ("layout/activity_goods_list_new_0".equals(tag)) {
                        return new ActivityGoodsListNewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_goods_list_new is invalid. Received: " + tag);
                case 127:
                    if ("layout/fragment_search_school_0".equals(tag)) {
                        return new FragmentSearchSchoolBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search_school is invalid. Received: " + tag);
                // activity_balance_ex reaches case 128 and builds ActivityBalanceExBinding2. The
                // longer activity_balance_ex_new goes to 92 and builds
                // ActivityBalanceExNewBinding2.
                case 128:
                    if ("layout/activity_balance_ex_0".equals(tag)) {
                        return new ActivityBalanceExBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_balance_ex is invalid. Received: " + tag);
                case 129:
                    if ("layout/custom_keyboard_layout_0".equals(tag)) {
                        return new CustomKeyboardLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_keyboard_layout is invalid. Received: " + tag);
                case 130:
                    if ("layout/header_time_line_0".equals(tag)) {
                        return new HeaderTimeLineBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for header_time_line is invalid. Received: " + tag);
                case 131:
                    if ("layout/activity_test_results_0".equals(tag)) {
                        return new ActivityTestResultsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test_results is invalid. Received: " + tag);
                case 132:
                    if ("layout/activity_do_exame_0".equals(tag)) {
                        return new ActivityDoExameBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_do_exame is invalid. Received: " + tag);
                // index_6 maps to 133, and the expected tag is "layout/index_6_0". The layout
                // name's own digit stays in place and "_0" follows it.
                case 133:
                    if ("layout/index_6_0".equals(tag)) {
                        return new Index6Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for index_6 is invalid. Received: " + tag);
                case 134:
                    if ("layout/activity_test1_0".equals(tag)) {
                        return new ActivityTest1Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test1 is invalid. Received: " + tag);
                case 135:
                    if ("layout/activity_associated_phone_0".equals(tag)) {
                        return new ActivityAssociatedPhoneBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_associated_phone is invalid. Received: " + tag);
                // dialog_sign_in at 136 expects "layout/dialog_sign_in_0". A dialog_sign_in_new
                // root carries "layout/dialog_sign_in_new_0", which does not match here and is
                // accepted only through 72.
                case 136:
                    if ("layout/dialog_sign_in_0".equals(tag)) {
                        return new DialogSignInBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_sign_in is invalid. Received: " + tag);
                case 137:
                    if ("layout/activity_image_layout_0".equals(tag)) {
                        return new ActivityImageLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_image_layout is invalid. Received: " + tag);
                case 138:
                    if ("layout/include_post_trade_count_0".equals(tag)) {
                        return new IncludePostTradeCountBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_post_trade_count is invalid. Received: " + tag);
                case 139:
                    if ("layout/activity_post_trade_0".equals(tag)) {
                        return new ActivityPostTradeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_post_trade is invalid. Received: " + tag);
                case 140:
                    if ("layout/activity_exam_point_feedback_0".equals(tag)) {
                        return new ActivityExamPointFeedbackBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_exam_point_feedback is invalid. Received: " + tag);
                case 141:
                    if ("layout/include_dynamic_chapter_0".equals(tag)) {
                        return new IncludeDynamicChapterBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_dynamic_chapter is invalid. Received: " + tag);
                case 142:
                    if ("layout/activity_user_home_header_0".equals(tag)) {
                        return new ActivityUserHomeHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_home_header is invalid. Received: " + tag);
                case 143:
                    if ("layout/activity_bought_layout_0".equals(tag)) {
                        return new ActivityBoughtLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bought_layout is invalid. Received: " + tag);
                case 144:
                    if ("layout/fragment_do_exame_answer_sheet_0".equals(tag)) {
                        return new FragmentDoExameAnswerSheetBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_do_exame_answer_sheet is invalid. Received: " + tag);
                case 145:
                    if ("layout/titlebar_point_0".equals(tag)) {
                        return new TitlebarPointBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for titlebar_point is invalid. Received: " + tag);
                case 146:
                    if ("layout/include_home_mall_0".equals(tag)) {
                        return new IncludeHomeMallBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_home_mall is invalid. Received: " + tag);
                case 147:
                    if ("layout/item_discussions_vip_layout_0".equals(tag)) {
                        return new ItemDiscussionsVipLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_discussions_vip_layout is invalid. Received: " + tag);
                case 148:
                    if ("layout/activity_vip_private_coach_0".equals(tag)) {
                        return new ActivityVipPrivateCoachBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_vip_private_coach is invalid. Received: " + tag);
                case 149:
                    if ("layout/activity_question_concern_0".equals(tag)) {
                        return new ActivityQuestionConcernBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_question_concern is invalid. Received: " + tag);
                case 150:
                    if ("layout/header_topic_square_0".equals(tag)) {
                        return new HeaderTopicSquareBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for header_topic_square is invalid. Received: " + tag);
                case 151:
                    if ("layout/fragment_do_child_looking_0".equals(tag)) {
                        return new FragmentDoChildLookingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_do_child_looking is invalid. Received: " + tag);
                case 152:
                    if ("layout/activity_error_list_layout_0".equals(tag)) {
                        return new ActivityErrorListLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_error_list_layout is invalid. Received: " + tag);
                // This is one of the longest tag literals in the switch. Length does not matter to
                // the check, but every character from "layout/" to "_0" must match.
                case 153:
                    if ("layout/fragment_examination_point_detail_web_explain_0".equals(tag)) {
                        return new FragmentExaminationPointDetailWebExplainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_examination_point_detail_web_explain is invalid. Received: " + tag);
                // dialog_learn_star (154), dialog_learn_star_rules (66),
                // dialog_learn_star_big_package (198) and dialog_learn_star_content (204) form one
                // name family spread over four indices. Each case accepts only its own full tag.
                case 154:
                    if ("layout/dialog_learn_star_0".equals(tag)) {
                        return new DialogLearnStarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_learn_star is invalid. Received: " + tag);
                case 155:
                    if ("layout/activity_merchandise_detail_0".equals(tag)) {
                        return new ActivityMerchandiseDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_merchandise_detail is invalid. Received: " + tag);
                case 156:
                    if ("layout/activity_selected_0".equals(tag)) {
                        return new ActivitySelectedBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_selected is invalid. Received: " + tag);
                case 157:
                    if ("layout/dialog_count_down_0".equals(tag)) {
                        return new DialogCountDownBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_count_down is invalid. Received: " + tag);
                case 158:
                    if ("layout/activity_public_course_0".equals(tag)) {
                        return new ActivityPublicCourseBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_public_course is invalid. Received: " + tag);
                case 159:
                    if ("layout/activity_guide1_0".equals(tag)) {
                        return new ActivityGuide1Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_guide1 is invalid. Received: " + tag);
                case 160:
                    if ("layout/fragment_tag_time_line_inner_0".equals(tag)) {
                        return new FragmentTagTimeLineInnerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tag_time_line_inner is invalid. Received: " + tag);
                case 161:
                    if ("layout/view_merchandise_messages_0".equals(tag)) {
                        return new ViewMerchandiseMessagesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_merchandise_messages is invalid. Received: " + tag);
                case 162:
                    if ("layout/activity_addmsg_0".equals(tag)) {
                        return new ActivityAddmsgBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_addmsg is invalid. Received: " + tag);
                // The name activity_exampoint_introdution is used as it stands, in the resource
                // constant, the tag literal and the binding class
                // ActivityExampointIntrodutionBinding.
                case 163:
                    if ("layout/activity_exampoint_introdution_0".equals(tag)) {
                        return new ActivityExampointIntrodutionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_exampoint_introdution is invalid. Received: " + tag);
                case 164:
                    if ("layout/activity_webview_common_0".equals(tag)) {
                        return new ActivityWebviewCommonBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_webview_common is invalid. Received: " + tag);
                case 165:
                    if ("layout/fragment_vipchild_0".equals(tag)) {
                        return new FragmentVipchildBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_vipchild is invalid. Received: " + tag);
                case 166:
                    if ("layout/activity_manage_address_0".equals(tag)) {
                        return new ActivityManageAddressBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_manage_address is invalid. Received: " + tag);
                case 167:
                    if ("layout/fragment_exam_point_answer_0".equals(tag)) {
                        return new FragmentExamPointAnswerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_exam_point_answer is invalid. Received: " + tag);
                case 168:
                    if ("layout/main_hometopic_footlayout_0".equals(tag)) {
                        return new MainHometopicFootlayoutBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_hometopic_footlayout is invalid. Received: " + tag);
                case 169:
                    if ("layout/activity_timeline_detail_item_0".equals(tag)) {
                        return new ActivityTimelineDetailItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_timeline_detail_item is invalid. Received: " + tag);
                case 170:
                    if ("layout/activity_authorized_0".equals(tag)) {
                        return new ActivityAuthorizedBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_authorized is invalid. Received: " + tag);
                case 171:
                    if ("layout/fragment_timeline_item_topic_0".equals(tag)) {
                        return new FragmentTimelineItemTopicBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_timeline_item_topic is invalid. Received: " + tag);
                case 172:
                    if ("layout/dialog_study_plance_0".equals(tag)) {
                        return new DialogStudyPlanceBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_study_plance is invalid. Received: " + tag);
                case 173:
                    if ("layout/include_add_picture_0".equals(tag)) {
                        return new IncludeAddPictureBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_add_picture is invalid. Received: " + tag);
                case 174:
                    if ("layout/activity_answer_vip_zone_layout_0".equals(tag)) {
                        return new ActivityAnswerVipZoneLayoutBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_answer_vip_zone_layout is invalid. Received: " + tag);
                // dialog_achievements builds DialogAchievementsBinding2, whereas
                // dialog_achievements_content at 64 builds DialogAchievementsContentBinding
                // without the 2.
                case 175:
                    if ("layout/dialog_achievements_0".equals(tag)) {
                        return new DialogAchievementsBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_achievements is invalid. Received: " + tag);
                case 176:
                    if ("layout/layout_blance_ex_header_0".equals(tag)) {
                        return new LayoutBlanceExHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_blance_ex_header is invalid. Received: " + tag);
                case 177:
                    if ("layout/dialog_weekly_0".equals(tag)) {
                        return new DialogWeeklyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_weekly is invalid. Received: " + tag);
                case 178:
                    if ("layout/fragment_exam_point_content_header_0".equals(tag)) {
                        return new FragmentExamPointContentHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_exam_point_content_header is invalid. Received: " + tag);
                case 179:
                    if ("layout/activity_my_membership_0".equals(tag)) {
                        return new ActivityMyMembershipBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_membership is invalid. Received: " + tag);
                case 180:
                    if ("layout/fragment_ranking_qalist_header_0".equals(tag)) {
                        return new FragmentRankingQalistHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ranking_qalist_header is invalid. Received: " + tag);
                case 181:
                    if ("layout/view_nodata_todo_0".equals(tag)) {
                        return new ViewNodataTodoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_nodata_todo is invalid. Received: " + tag);
                case 182:
                    if ("layout/item_discussions_layout_0".equals(tag)) {
                        return new ItemDiscussionsLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_discussions_layout is invalid. Received: " + tag);
                case 183:
                    if ("layout/fragment_tag_time_line_inner1_0".equals(tag)) {
                        return new FragmentTagTimeLineInner1Binding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tag_time_line_inner1 is invalid. Received: " + tag);
                case 184:
                    if ("layout/fragment_square_0".equals(tag)) {
                        return new FragmentSquareBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_square is invalid. Received: " + tag);
                // blance_bottom is the shortest name of its family. Its tag
                // "layout/blance_bottom_0" is not satisfied by the tags of blance_bottom1 to
                // blance_bottom3, because equals requires the whole string.
                case 185:
                    if ("layout/blance_bottom_0".equals(tag)) {
                        return new BlanceBottomBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for blance_bottom is invalid. Received: " + tag);
                case 186:
                    if ("layout/activity_integration_market_0".equals(tag)) {
                        return new ActivityIntegrationMarketBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_integration_market is invalid. Received: " + tag);
                case 187:
                    if ("layout/activity_modify_gender_0".equals(tag)) {
                        return new ActivityModifyGenderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_modify_gender is invalid. Received: " + tag);
                // activity_test_results_correct_100p (188) builds
                // ActivityTestResultsCorrect100pBinding, keeping the lower-case p.
                // activity_test_results at 131 builds ActivityTestResultsBinding.
                case 188:
                    if ("layout/activity_test_results_correct_100p_0".equals(tag)) {
                        return new ActivityTestResultsCorrect100pBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test_results_correct_100p is invalid. Received: " + tag);
                case 189:
                    if ("layout/activity_send_goods_0".equals(tag)) {
                        return new ActivitySendGoodsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_send_goods is invalid. Received: " + tag);
                case 190:
                    if ("layout/fragment_do_exame_answer_sheet_content_0".equals(tag)) {
                        return new FragmentDoExameAnswerSheetContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_do_exame_answer_sheet_content is invalid. Received: " + tag);
                case 191:
                    if ("layout/activity_personal_account_new_0".equals(tag)) {
                        return new ActivityPersonalAccountNewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_personal_account_new is invalid. Received: " + tag);
                case 192:
                    if ("layout/dialog_first_achievements_0".equals(tag)) {
                        return new DialogFirstAchievementsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_first_achievements is invalid. Received: " + tag);
                case 193:
                    if ("layout/titlebar_databinding_0".equals(tag)) {
                        return new TitlebarDatabindingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for titlebar_databinding is invalid. Received: " + tag);
                // activity_do_exame_questions_item, the last of the do_exame family, builds
                // ActivityDoExameQuestionsItemBinding. Its tag adds "_item" to the tag that case
                // 48 expects.
                case 194:
                    if ("layout/activity_do_exame_questions_item_0".equals(tag)) {
                        return new ActivityDoExameQuestionsItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_do_exame_questions_item is invalid. Received: " + tag);
                case 195:
                    if ("layout/fragment_tab_timeline_0".equals(tag)) {
                        return new FragmentTabTimelineBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tab_timeline is invalid. Received: " + tag);
                case 196:
                    if ("layout/activity_web_test_0".equals(tag)) {
                        return new ActivityWebTestBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_web_test is invalid. Received: " + tag);
                // fragment_over_years_content keeps "over_years" in both its tag literal and its
                // binding class FragmentOverYearsContentBinding.
                case 197:
                    if ("layout/fragment_over_years_content_0".equals(tag)) {
                        return new FragmentOverYearsContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_over_years_content is invalid. Received: " + tag);
                case 198:
                    if ("layout/dialog_learn_star_big_package_0".equals(tag)) {
                        return new DialogLearnStarBigPackageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_learn_star_big_package is invalid. Received: " + tag);
                // include_dynamic_switch at 199 is the third include_dynamic_ layout, beside the
                // chapter layout at 141 and the check layout at 62. It builds
                // IncludeDynamicSwitchBinding.
                case 199:
                    if ("layout/include_dynamic_switch_0".equals(tag)) {
                        return new IncludeDynamicSwitchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_dynamic_switch is invalid. Received: " + tag);
                case 200:
                    if ("layout/fragment_user_cash_0".equals(tag)) {
                        return new FragmentUserCashBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_user_cash is invalid. Received: " + tag);
                case 201:
                    if ("layout/activity_article_category_0".equals(tag)) {
                        return new ActivityArticleCategoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_article_category is invalid. Received: " + tag);
                case 202:
                    if ("layout/activity_user_home_copy_0".equals(tag)) {
                        return new ActivityUserHomeCopyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_home_copy is invalid. Received: " + tag);
                case 203:
                    if ("layout/activity_payment_result_0".equals(tag)) {
                        return new ActivityPaymentResultBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_payment_result is invalid. Received: " + tag);
                case 204:
                    if ("layout/dialog_learn_star_content_0".equals(tag)) {
                        return new DialogLearnStarContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_learn_star_content is invalid. Received: " + tag);
                case 205:
                    if ("layout/layout_share_0".equals(tag)) {
                        return new LayoutShareBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_share is invalid. Received: " + tag);
                case 206:
                    if ("layout/include_topic_header_0".equals(tag)) {
                        return new IncludeTopicHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_topic_header is invalid. Received: " + tag);
                case 207:
                    if ("layout/activity_answer_results1_0".equals(tag)) {
                        return new ActivityAnswerResults1Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_answer_results1 is invalid. Received: " + tag);
                case 208:
                    if ("layout/activity_group_buying_0".equals(tag)) {
                        return new ActivityGroupBuyingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_group_buying is invalid. Received: " + tag);
                // mine_profile, mine_menu and mine_wallet take 209, 210 and 211 and follow each
                // other in the switch. Each builds its own binding class.
                case 209:
                    if ("layout/mine_profile_0".equals(tag)) {
                        return new MineProfileBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mine_profile is invalid. Received: " + tag);
                case 210:
                    if ("layout/mine_menu_0".equals(tag)) {
                        return new MineMenuBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mine_menu is invalid. Received: " + tag);
                // This is the highest index below the exams area's. It equals the initial capacity
                // of layoutIdLookup.
                case 211:
                    // Worked example at the top of the contiguous range: R.layout.mine_wallet is
                    // looked up as 211 and lands here. A root tagged "layout/mine_wallet_0" then
                    // yields a new MineWalletBinding.
                    if ("layout/mine_wallet_0".equals(tag)) {
                        return new MineWalletBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mine_wallet is invalid. Received: " + tag);
                // 801 is far from 211, but the switch still selects this label directly. No labels
                // exist between 212 and 800, so an index put in that gap without a case would
                // return null.
                case 801:
                    if ("layout/include_analysis_note_0".equals(tag)) {
                        return new IncludeAnalysisNoteBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_analysis_note is invalid. Received: " + tag);
                // activity_over_years_reading at 802 builds ActivityOverYearsReadingBinding. The
                // similarly named activity_over_year_result at 5 builds
                // ActivityOverYearResultBinding.
                case 802:
                    if ("layout/activity_over_years_reading_0".equals(tag)) {
                        return new ActivityOverYearsReadingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_over_years_reading is invalid. Received: " + tag);
                // include_share_summary reaches case 1201, the last label in the switch.
                case 1201:
                    if ("layout/include_share_summary_0".equals(tag)) {
                        return new IncludeShareSummaryBinding(bindingComponent, view);
                    }
                    // Like the other throws, the message names the layout, here
                    // include_share_summary, but not the index. That makes the layout name the
                    // link back to its put and case.
                    throw new IllegalArgumentException("The tag for include_share_summary is invalid. Received: " + tag);
            }
        }
        // Reached in two situations: get returned 0 because the id is not in the table, or the
        // index had no case label. With the current table the second cannot happen, because every
        // stored value has a case, so null here means the layout id is not one this mapper holds.
        return null;
    }

    /**
     * This overload is for layouts whose inflation yields several root views. It never constructs
     * a binding. It returns null when there is nothing to check or when the first root already has
     * a tag. It throws only when the layout is in the table and the first root has no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The conditions are tested left to right and stop at the first true one, which keeps the
        // later tests from failing. views == null comes before views.length, and length == 0 comes
        // before views[0]. Only views[0] is inspected, and a null element there makes getTag throw
        // NullPointerException. Example: a one-element array whose view is tagged, for a layout
        // stored as 5, returns null.
        if (views == null || views.length == 0 || layoutIdLookup.get(layoutId) <= 0 || views[0].getTag() != null) {
            // The same null covers an unknown layout id, a null or empty array, and a first view
            // that has a tag. The return value alone does not tell these apart.
            return null;
        }
        // Reached only for a known layout with a non-empty array whose first view has no tag, for
        // example an id stored as 1 with a single untagged root view. The message is the same text
        // the single-view overload uses for a null tag.
        throw new RuntimeException("view must have a tag");
    }
}
