/*
 * Turns layout identifiers into generated data-binding objects and turns binding id indexes back
 * into names, using fixed switch tables and a static array, with no instance state kept between
 * calls. A caller that reads a root view tag such as "layout/activity_login_0" passes it to
 * getLayoutId to recover the R.layout id. It then hands that id, with the inflated root view, to
 * getDataBinder, which calls the static bind method of the matching generated binding class.
 * Unknown input falls through to 0 or null rather than throwing, so each step's result has to be
 * checked before it feeds the next. convertBrIdToString works apart from the layout tables and
 * reads a one-entry name array.
 */
package android.databinding;

/**
 * Holds the lookups between layout resource ids, root view tags, binding classes and binding id
 * names for the com.calrobex.edangjian layouts. The three lookups must list the same layouts to stay
 * consistent.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;
    /**
     * The constructor sets nothing: every method works only from its arguments and static tables,
     * so one instance can serve any number of lookups and the methods need no calling order.
     */
    public DataBinderMapper() {
    }
    /**
     * Dispatches on the layout resource id and returns whatever that layout's generated bind(view,
     * bindingComponent) produces. The view must be the root inflated from that same layout,
     * because it is passed to bind without any check here. Ids with no case, including the 0 that
     * getLayoutId returns on a miss, reach the final return null.
     */
    public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // Case labels must be compile-time constants, so two layouts sharing one id would fail to
        // compile. Reordering the cases changes nothing, because at most one label can match and
        // each case returns at once.
        switch(layoutId) {
                // Each case returns directly, so there is no fall-through between layouts. A
                // layout added here without a matching tag case in getLayoutId can be bound only
                // by callers that already hold its resource id.
                case com.calrobex.edangjian.R.layout.activity_account_management:
                    return com.calrobex.edangjian.databinding.ActivityAccountManagementBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_contact_us:
                    return com.calrobex.edangjian.databinding.ActivityContactUsBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_dangjian_dongtai:
                    return com.calrobex.edangjian.databinding.ActivityDangjianDongtaiBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_dynamic_collect:
                    return com.calrobex.edangjian.databinding.ActivityDynamicCollectBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_dynamic_collect_list:
                    return com.calrobex.edangjian.databinding.ActivityDynamicCollectListBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_dynamic_details:
                    return com.calrobex.edangjian.databinding.ActivityDynamicDetailsBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_dynamic_release:
                    return com.calrobex.edangjian.databinding.ActivityDynamicReleaseBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_feedback:
                    return com.calrobex.edangjian.databinding.ActivityFeedbackBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_guide:
                    return com.calrobex.edangjian.databinding.ActivityGuideBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_home_content_list:
                    return com.calrobex.edangjian.databinding.ActivityHomeContentListBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_home_dangnei:
                    return com.calrobex.edangjian.databinding.ActivityHomeDangneiBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_home_details:
                    return com.calrobex.edangjian.databinding.ActivityHomeDetailsBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_home_huodong:
                    return com.calrobex.edangjian.databinding.ActivityHomeHuodongBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_home_liangxue:
                    return com.calrobex.edangjian.databinding.ActivityHomeLiangxueBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_home_notice:
                    return com.calrobex.edangjian.databinding.ActivityHomeNoticeBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_login:
                    return com.calrobex.edangjian.databinding.ActivityLoginBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_mine_collect:
                    return com.calrobex.edangjian.databinding.ActivityMineCollectBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_mine_collect_all:
                    return com.calrobex.edangjian.databinding.ActivityMineCollectAllBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_mine_integral:
                    return com.calrobex.edangjian.databinding.ActivityMineIntegralBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_mine_release:
                    return com.calrobex.edangjian.databinding.ActivityMineReleaseBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_modify_name:
                    return com.calrobex.edangjian.databinding.ActivityModifyNameBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_person_note:
                    return com.calrobex.edangjian.databinding.ActivityPersonNoteBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_person_setting:
                    return com.calrobex.edangjian.databinding.ActivityPersonSettingBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_ranking:
                    return com.calrobex.edangjian.databinding.ActivityRankingBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_registered:
                    return com.calrobex.edangjian.databinding.ActivityRegisteredBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_search:
                    return com.calrobex.edangjian.databinding.ActivitySearchBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_standard_party_member:
                    return com.calrobex.edangjian.databinding.ActivityStandardPartyMemberBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_talk_list:
                    return com.calrobex.edangjian.databinding.ActivityTalkListBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_test:
                    return com.calrobex.edangjian.databinding.ActivityTestBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_welcome:
                    return com.calrobex.edangjian.databinding.ActivityWelcomeBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.activity_work_info:
                    return com.calrobex.edangjian.databinding.ActivityWorkInfoBinding.bind(view, bindingComponent);
                // Fragment, item and view layouts go through the same bind call as the activity
                // layouts above; the switch keys only on the id and does not depend on what kind
                // of screen owns the view.
                case com.calrobex.edangjian.R.layout.fragment_dynamic:
                    return com.calrobex.edangjian.databinding.FragmentDynamicBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.fragment_home:
                    return com.calrobex.edangjian.databinding.FragmentHomeBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.fragment_mine:
                    return com.calrobex.edangjian.databinding.FragmentMineBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.image_detail_pager:
                    return com.calrobex.edangjian.databinding.ImageDetailPagerBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.item_exam_rank:
                    return com.calrobex.edangjian.databinding.ItemExamRankBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.item_home_dangnei:
                    return com.calrobex.edangjian.databinding.ItemHomeDangneiBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.item_ranking:
                    return com.calrobex.edangjian.databinding.ItemRankingBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.item_should_know:
                    return com.calrobex.edangjian.databinding.ItemShouldKnowBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.item_standard_party_member:
                    return com.calrobex.edangjian.databinding.ItemStandardPartyMemberBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.item_talk:
                    return com.calrobex.edangjian.databinding.ItemTalkBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.item_talk_list:
                    return com.calrobex.edangjian.databinding.ItemTalkListBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.item_test:
                    return com.calrobex.edangjian.databinding.ItemTestBinding.bind(view, bindingComponent);
                // The layout named plain "layout" follows the same pattern as the others; its tag
                // in getLayoutId is "layout/layout_0".
                case com.calrobex.edangjian.R.layout.layout:
                    return com.calrobex.edangjian.databinding.LayoutBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.layout_footer_view:
                    return com.calrobex.edangjian.databinding.LayoutFooterViewBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.view_recyclerview:
                    return com.calrobex.edangjian.databinding.ViewRecyclerviewBinding.bind(view, bindingComponent);
                case com.calrobex.edangjian.R.layout.view_toolbar:
                    return com.calrobex.edangjian.databinding.ViewToolbarBinding.bind(view, bindingComponent);
        }
        // Reached for any id not listed above, such as 0. The caller receives null instead of an
        // exception and must treat it as no binding for this layout.
        return null;
    }
    /**
     * This overload takes an array of views and returns null for every id and every array,
     * including null or empty arrays, so a caller on this path never gets a binding and must
     * handle null.
     */
    ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] view, int layoutId) {
        return null;
    }
    /**
     * Maps a root view tag of the form "layout/<name>_0" to its R.layout id and returns 0 when the
     * tag is null or matches no case. For example, "layout/activity_login_0" gives
     * R.layout.activity_login. "layout/activity_login_1", or "activity_login_0" without the
     * prefix, gives 0, because only exact full-string matches return.
     */
    int getLayoutId(String tag) {
        // The null check must come before hashCode, which would otherwise throw a
        // NullPointerException; null yields the same 0 as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // The hash is computed once and switched on, which jumps straight to at most one candidate
        // case instead of comparing the tag against every string in turn.
        final int code = tag.hashCode();
        // A hash alone cannot identify a tag, because different strings can share a
        // String.hashCode, so every case confirms the text with equals before returning. A tag
        // that lands on a case but has different text hits break and falls out to the final return
        // 0.
        switch(code) {
            // Each case value has to equal the hashCode of the literal tested inside it. If a
            // tag's text were edited without updating its case value, that tag would no longer
            // reach its case and would map to 0 without any error.
            case 406527761: {
                if(tag.equals("layout/activity_account_management_0")) {
                    return com.calrobex.edangjian.R.layout.activity_account_management;
                }
                // break leaves the switch instead of falling into the next case, so a hash hit
                // with the wrong text can never match a different layout's tag.
                break;
            }
            case 604921241: {
                if(tag.equals("layout/activity_contact_us_0")) {
                    return com.calrobex.edangjian.R.layout.activity_contact_us;
                }
                break;
            }
            case 1925003959: {
                if(tag.equals("layout/activity_dangjian_dongtai_0")) {
                    return com.calrobex.edangjian.R.layout.activity_dangjian_dongtai;
                }
                break;
            }
            case -772053200: {
                if(tag.equals("layout/activity_dynamic_collect_0")) {
                    return com.calrobex.edangjian.R.layout.activity_dynamic_collect;
                }
                break;
            }
            case -1269430833: {
                if(tag.equals("layout/activity_dynamic_collect_list_0")) {
                    return com.calrobex.edangjian.R.layout.activity_dynamic_collect_list;
                }
                break;
            }
            case -333639096: {
                if(tag.equals("layout/activity_dynamic_details_0")) {
                    return com.calrobex.edangjian.R.layout.activity_dynamic_details;
                }
                break;
            }
            case 1729030861: {
                if(tag.equals("layout/activity_dynamic_release_0")) {
                    return com.calrobex.edangjian.R.layout.activity_dynamic_release;
                }
                break;
            }
            case 238844609: {
                if(tag.equals("layout/activity_feedback_0")) {
                    return com.calrobex.edangjian.R.layout.activity_feedback;
                }
                break;
            }
            case -206318910: {
                if(tag.equals("layout/activity_guide_0")) {
                    return com.calrobex.edangjian.R.layout.activity_guide;
                }
                break;
            }
            case -50975158: {
                if(tag.equals("layout/activity_home_content_list_0")) {
                    return com.calrobex.edangjian.R.layout.activity_home_content_list;
                }
                break;
            }
            case -109302920: {
                if(tag.equals("layout/activity_home_dangnei_0")) {
                    return com.calrobex.edangjian.R.layout.activity_home_dangnei;
                }
                break;
            }
            case -874115746: {
                if(tag.equals("layout/activity_home_details_0")) {
                    return com.calrobex.edangjian.R.layout.activity_home_details;
                }
                break;
            }
            case -1744879198: {
                if(tag.equals("layout/activity_home_huodong_0")) {
                    return com.calrobex.edangjian.R.layout.activity_home_huodong;
                }
                break;
            }
            case -1686896879: {
                if(tag.equals("layout/activity_home_liangxue_0")) {
                    return com.calrobex.edangjian.R.layout.activity_home_liangxue;
                }
                break;
            }
            case -1981510850: {
                if(tag.equals("layout/activity_home_notice_0")) {
                    return com.calrobex.edangjian.R.layout.activity_home_notice;
                }
                break;
            }
            case -237232145: {
                if(tag.equals("layout/activity_login_0")) {
                    return com.calrobex.edangjian.R.layout.activity_login;
                }
                break;
            }
            // Case order carries no meaning here: activity_mine_collect_all sits before
            // activity_mine_collect, and the two are told apart by their hash values and equals
            // checks, not by position.
            case 1878203548: {
                if(tag.equals("layout/activity_mine_collect_all_0")) {
                    return com.calrobex.edangjian.R.layout.activity_mine_collect_all;
                }
                break;
            }
            case -1950822214: {
                if(tag.equals("layout/activity_mine_collect_0")) {
                    return com.calrobex.edangjian.R.layout.activity_mine_collect;
                }
                break;
            }
            case -506991650: {
                if(tag.equals("layout/activity_mine_integral_0")) {
                    return com.calrobex.edangjian.R.layout.activity_mine_integral;
                }
                break;
            }
            case 550261847: {
                if(tag.equals("layout/activity_mine_release_0")) {
                    return com.calrobex.edangjian.R.layout.activity_mine_release;
                }
                break;
            }
            case -217176586: {
                if(tag.equals("layout/activity_modify_name_0")) {
                    return com.calrobex.edangjian.R.layout.activity_modify_name;
                }
                break;
            }
            case -511023454: {
                if(tag.equals("layout/activity_person_note_0")) {
                    return com.calrobex.edangjian.R.layout.activity_person_note;
                }
                break;
            }
            case 1504395810: {
                if(tag.equals("layout/activity_person_setting_0")) {
                    return com.calrobex.edangjian.R.layout.activity_person_setting;
                }
                break;
            }
            case 739544124: {
                if(tag.equals("layout/activity_ranking_0")) {
                    return com.calrobex.edangjian.R.layout.activity_ranking;
                }
                break;
            }
            case 1914690494: {
                if(tag.equals("layout/activity_registered_0")) {
                    return com.calrobex.edangjian.R.layout.activity_registered;
                }
                break;
            }
            case 101625572: {
                if(tag.equals("layout/activity_search_0")) {
                    return com.calrobex.edangjian.R.layout.activity_search;
                }
                break;
            }
            case -1453441061: {
                if(tag.equals("layout/activity_standard_party_member_0")) {
                    return com.calrobex.edangjian.R.layout.activity_standard_party_member;
                }
                break;
            }
            case 1713456215: {
                if(tag.equals("layout/activity_talk_list_0")) {
                    return com.calrobex.edangjian.R.layout.activity_talk_list;
                }
                break;
            }
            case 628154894: {
                if(tag.equals("layout/activity_test_0")) {
                    return com.calrobex.edangjian.R.layout.activity_test;
                }
                break;
            }
            case 969949288: {
                if(tag.equals("layout/activity_welcome_0")) {
                    return com.calrobex.edangjian.R.layout.activity_welcome;
                }
                break;
            }
            case -175106462: {
                if(tag.equals("layout/activity_work_info_0")) {
                    return com.calrobex.edangjian.R.layout.activity_work_info;
                }
                break;
            }
            case 442618886: {
                if(tag.equals("layout/fragment_dynamic_0")) {
                    return com.calrobex.edangjian.R.layout.fragment_dynamic;
                }
                break;
            }
            case -1115993926: {
                if(tag.equals("layout/fragment_home_0")) {
                    return com.calrobex.edangjian.R.layout.fragment_home;
                }
                break;
            }
            case -978359506: {
                if(tag.equals("layout/fragment_mine_0")) {
                    return com.calrobex.edangjian.R.layout.fragment_mine;
                }
                break;
            }
            case -15856145: {
                if(tag.equals("layout/image_detail_pager_0")) {
                    return com.calrobex.edangjian.R.layout.image_detail_pager;
                }
                break;
            }
            case 1571341846: {
                if(tag.equals("layout/item_exam_rank_0")) {
                    return com.calrobex.edangjian.R.layout.item_exam_rank;
                }
                break;
            }
            case 300638324: {
                if(tag.equals("layout/item_home_dangnei_0")) {
                    return com.calrobex.edangjian.R.layout.item_home_dangnei;
                }
                break;
            }
            case -1073796672: {
                if(tag.equals("layout/item_ranking_0")) {
                    return com.calrobex.edangjian.R.layout.item_ranking;
                }
                break;
            }
            case 1474149985: {
                if(tag.equals("layout/item_should_know_0")) {
                    return com.calrobex.edangjian.R.layout.item_should_know;
                }
                break;
            }
            case 18146911: {
                if(tag.equals("layout/item_standard_party_member_0")) {
                    return com.calrobex.edangjian.R.layout.item_standard_party_member;
                }
                break;
            }
            case -1288231772: {
                if(tag.equals("layout/item_talk_0")) {
                    return com.calrobex.edangjian.R.layout.item_talk;
                }
                break;
            }
            case -1445293861: {
                if(tag.equals("layout/item_talk_list_0")) {
                    return com.calrobex.edangjian.R.layout.item_talk_list;
                }
                break;
            }
            case -1284320502: {
                if(tag.equals("layout/item_test_0")) {
                    return com.calrobex.edangjian.R.layout.item_test;
                }
                break;
            }
            // For the layout called "layout", the prefix and the name read alike, giving
            // "layout/layout_0"; the match is still on the exact full string.
            case 955595168: {
                if(tag.equals("layout/layout_0")) {
                    return com.calrobex.edangjian.R.layout.layout;
                }
                break;
            }
            case -940599894: {
                if(tag.equals("layout/layout_footer_view_0")) {
                    return com.calrobex.edangjian.R.layout.layout_footer_view;
                }
                break;
            }
            case -1221412726: {
                if(tag.equals("layout/view_recyclerview_0")) {
                    return com.calrobex.edangjian.R.layout.view_recyclerview;
                }
                break;
            }
            case -694412073: {
                if(tag.equals("layout/view_toolbar_0")) {
                    return com.calrobex.edangjian.R.layout.view_toolbar;
                }
                break;
            }
        }
        // Reached when no case returned. Android resource ids are never 0, so 0 works as the
        // not-found value, and passing it on to getDataBinder ends in that method's final return
        // null.
        return 0;
    }
    /**
     * Translates a binding id index into its name by reading InnerBrLookup.sKeys and returns null
     * outside the array's bounds. With the single entry present, 0 gives "_all", while 1 or -1
     * give null.
     */
    String convertBrIdToString(int localId) {
        // Both bounds are checked, so negative ids and ids past the end return null instead of
        // throwing ArrayIndexOutOfBoundsException; with a length of 1, only 0 passes.
        if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // The id is used directly as the array position, so names must be stored in the same order
        // as their ids for the lookup to return the right one.
        String tmpVal = InnerBrLookup.sKeys[localId];
        return tmpVal;
    }
    /**
     * Nested holder whose static array is initialized when the holder class is first used, which
     * happens on the first convertBrIdToString call rather than when DataBinderMapper itself
     * loads.
     */
    private static class InnerBrLookup {
        /**
         * The array is static and shared by every DataBinderMapper instance, and entry 0 is
         * "_all". A name added later must sit at the index equal to its id, and the bounds check
         * in convertBrIdToString follows the new length automatically.
         */
        static String[] sKeys = new String[]{
            "_all"};
    }
}
