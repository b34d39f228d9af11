/*
 * Picks the binding class that goes with a layout id and its inflated root view, for 48 layouts,
 * and answers the reverse lookups that a data binding mapper must provide. A layout id is first
 * turned into a small local number from 1 to 48 through INTERNAL_LAYOUT_ID_LOOKUP. That number
 * picks a switch case, which checks the root view's tag string before it builds the binding.
 * getLayoutId goes the other way, from such a tag string back to the layout id, and
 * convertBrIdToString turns an integer id into a field name. Every table is static, filled once by
 * a static initializer and only read after that, so an instance of the mapper holds no state of
 * its own.
 */
package com.ralrinia.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.databinding.ActivityBuyVoiceServiceBindingImpl;
import com.ralrinia.app.databinding.ActivityContractShareBindingImpl;
import com.ralrinia.app.databinding.ActivityFragmentBindingImpl;
import com.ralrinia.app.databinding.ActivityIndexSortBindingImpl;
import com.ralrinia.app.databinding.ActivityKycAuthBindingImpl;
import com.ralrinia.app.databinding.ActivityKycFaceBindingImpl;
import com.ralrinia.app.databinding.ActivityMarketStaringDetailBindingImpl;
import com.ralrinia.app.databinding.ActivityMarketStaringSettingBindingImpl;
import com.ralrinia.app.databinding.ActivityOtcBusinessAlertBindingImpl;
import com.ralrinia.app.databinding.ActivityOtcReplyMsgSettingBindingImpl;
import com.ralrinia.app.databinding.ActivityOtcblacklistBindingImpl;
import com.ralrinia.app.databinding.ActivityOtcbusinessSettingBindingImpl;
import com.ralrinia.app.databinding.ActivityOtcleaveMessageBindingImpl;
import com.ralrinia.app.databinding.ActivityOtcserviceTimeSettingBindingImpl;
import com.ralrinia.app.databinding.ActivitySettingChgBindingImpl;
import com.ralrinia.app.databinding.ActivitySortBindingImpl;
import com.ralrinia.app.databinding.ActivityStrategyParameterBindingImpl;
import com.ralrinia.app.databinding.ActivityStrategyShareBindingImpl;
import com.ralrinia.app.databinding.ActivitySubjectBindingImpl;
import com.ralrinia.app.databinding.ActivityUserIntroEditorBindingImpl;
import com.ralrinia.app.databinding.AddressLayoutBindingImpl;
import com.ralrinia.app.databinding.FragmentHotTopicBindingImpl;
import com.ralrinia.app.databinding.FragmentIndexSortBindingImpl;
import com.ralrinia.app.databinding.FragmentMarketFundBindingImpl;
import com.ralrinia.app.databinding.FragmentMarketStaringBindingImpl;
import com.ralrinia.app.databinding.FragmentNoticeSearchBindingImpl;
import com.ralrinia.app.databinding.IndexCoinLayoutBindingImpl;
import com.ralrinia.app.databinding.IndexDetailLayoutBindingImpl;
import com.ralrinia.app.databinding.IndexFragmentLayoutBindingImpl;
import com.ralrinia.app.databinding.ItemAddressContentBindingImpl;
import com.ralrinia.app.databinding.ItemAddressRankContentBindingImpl;
import com.ralrinia.app.databinding.ItemIndexCoinBindingImpl;
import com.ralrinia.app.databinding.ItemIndexSortContentBindingImpl;
import com.ralrinia.app.databinding.ItemMarketFundListBindingImpl;
import com.ralrinia.app.databinding.ItemMarketStaringBindingImpl;
import com.ralrinia.app.databinding.ItemMarketStaringSettingBindingImpl;
import com.ralrinia.app.databinding.ItemNoticeContentBindingImpl;
import com.ralrinia.app.databinding.ItemNoticeExchangeBindingImpl;
import com.ralrinia.app.databinding.ItemOtcBlacklistContentBindingImpl;
import com.ralrinia.app.databinding.ItemSortContentBindingImpl;
import com.ralrinia.app.databinding.ItemSortTitleBindingImpl;
import com.ralrinia.app.databinding.ItemStaringDetailBindingImpl;
import com.ralrinia.app.databinding.ItemStaringFilterBindingImpl;
import com.ralrinia.app.databinding.ItemSubjectBindingImpl;
import com.ralrinia.app.databinding.ListItemUpBindingImpl;
import com.ralrinia.app.databinding.NoticeFragmentLayoutBindingImpl;
import com.ralrinia.app.databinding.OtcBusinessAlertItemBindingImpl;
import com.ralrinia.app.databinding.UpDownFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in five places that must agree: an import, a LAYOUT_ constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in the single-view getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. A layout that has a constant and a put but no case falls through to a null
 * result. A layout missing from InnerLayoutIdLookup makes getLayoutId return 0 for its tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 48 with no gaps and must stay above zero. getDataBinder reads 0
   * from SparseIntArray.get as "not found", so a constant of 0 would make its layout unreachable.
   */
  private static final int LAYOUT_ACTIVITYBUYVOICESERVICE = 1;

  private static final int LAYOUT_ACTIVITYCONTRACTSHARE = 2;

  private static final int LAYOUT_ACTIVITYFRAGMENT = 3;

  private static final int LAYOUT_ACTIVITYINDEXSORT = 4;

  private static final int LAYOUT_ACTIVITYKYCAUTH = 5;

  private static final int LAYOUT_ACTIVITYKYCFACE = 6;

  private static final int LAYOUT_ACTIVITYMARKETSTARINGDETAIL = 7;

  private static final int LAYOUT_ACTIVITYMARKETSTARINGSETTING = 8;

  private static final int LAYOUT_ACTIVITYOTCBUSINESSALERT = 9;

  private static final int LAYOUT_ACTIVITYOTCREPLYMSGSETTING = 10;

  private static final int LAYOUT_ACTIVITYOTCBLACKLIST = 11;

  private static final int LAYOUT_ACTIVITYOTCBUSINESSSETTING = 12;

  private static final int LAYOUT_ACTIVITYOTCLEAVEMESSAGE = 13;

  private static final int LAYOUT_ACTIVITYOTCSERVICETIMESETTING = 14;

  private static final int LAYOUT_ACTIVITYSETTINGCHG = 15;

  /**
   * Each constant is only a switch label and a value in INTERNAL_LAYOUT_ID_LOOKUP. Renumbering one
   * is harmless as long as it stays positive and unique, because nothing outside this class reads
   * these private values.
   */
  private static final int LAYOUT_ACTIVITYSORT = 16;

  private static final int LAYOUT_ACTIVITYSTRATEGYPARAMETER = 17;

  private static final int LAYOUT_ACTIVITYSTRATEGYSHARE = 18;

  private static final int LAYOUT_ACTIVITYSUBJECT = 19;

  private static final int LAYOUT_ACTIVITYUSERINTROEDITOR = 20;

  private static final int LAYOUT_ADDRESSLAYOUT = 21;

  private static final int LAYOUT_FRAGMENTHOTTOPIC = 22;

  private static final int LAYOUT_FRAGMENTINDEXSORT = 23;

  private static final int LAYOUT_FRAGMENTMARKETFUND = 24;

  private static final int LAYOUT_FRAGMENTMARKETSTARING = 25;

  private static final int LAYOUT_FRAGMENTNOTICESEARCH = 26;

  private static final int LAYOUT_INDEXCOINLAYOUT = 27;

  private static final int LAYOUT_INDEXDETAILLAYOUT = 28;

  private static final int LAYOUT_INDEXFRAGMENTLAYOUT = 29;

  private static final int LAYOUT_ITEMADDRESSCONTENT = 30;

  private static final int LAYOUT_ITEMADDRESSRANKCONTENT = 31;

  private static final int LAYOUT_ITEMINDEXCOIN = 32;

  private static final int LAYOUT_ITEMINDEXSORTCONTENT = 33;

  private static final int LAYOUT_ITEMMARKETFUNDLIST = 34;

  private static final int LAYOUT_ITEMMARKETSTARING = 35;

  private static final int LAYOUT_ITEMMARKETSTARINGSETTING = 36;

  private static final int LAYOUT_ITEMNOTICECONTENT = 37;

  private static final int LAYOUT_ITEMNOTICEEXCHANGE = 38;

  private static final int LAYOUT_ITEMOTCBLACKLISTCONTENT = 39;

  private static final int LAYOUT_ITEMSORTCONTENT = 40;

  private static final int LAYOUT_ITEMSORTTITLE = 41;

  private static final int LAYOUT_ITEMSTARINGDETAIL = 42;

  private static final int LAYOUT_ITEMSTARINGFILTER = 43;

  private static final int LAYOUT_ITEMSUBJECT = 44;

  private static final int LAYOUT_LISTITEMUP = 45;

  private static final int LAYOUT_NOTICEFRAGMENTLAYOUT = 46;

  private static final int LAYOUT_OTCBUSINESSALERTITEM = 47;

  /**
   * This is the last and highest local number. It equals the number of layouts and the capacity
   * given to INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys, so a new layout would take
   * 49.
   */
  private static final int LAYOUT_UPDOWNFRAGMENT = 48;

  /**
   * Maps a layout id (the key) to its local number (the value). SparseIntArray keeps its keys
   * sorted and finds them by binary search, so a lookup among 48 entries takes about six
   * comparisons. A missing key returns 0 rather than throwing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(48);

  static {
    // The table is filled once during class initialization, before any getDataBinder call can read
    // it. Keys must be distinct: putting the same layout id twice would overwrite the earlier
    // local number and leave that layout's case unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_buy_voice_service, LAYOUT_ACTIVITYBUYVOICESERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contract_share, LAYOUT_ACTIVITYCONTRACTSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fragment, LAYOUT_ACTIVITYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_index_sort, LAYOUT_ACTIVITYINDEXSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_kyc_auth, LAYOUT_ACTIVITYKYCAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_kyc_face, LAYOUT_ACTIVITYKYCFACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_market_staring_detail, LAYOUT_ACTIVITYMARKETSTARINGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_market_staring_setting, LAYOUT_ACTIVITYMARKETSTARINGSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_otc_business_alert, LAYOUT_ACTIVITYOTCBUSINESSALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_otc_reply_msg_setting, LAYOUT_ACTIVITYOTCREPLYMSGSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_otcblacklist, LAYOUT_ACTIVITYOTCBLACKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_otcbusiness_setting, LAYOUT_ACTIVITYOTCBUSINESSSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_otcleave_message, LAYOUT_ACTIVITYOTCLEAVEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_otcservice_time_setting, LAYOUT_ACTIVITYOTCSERVICETIMESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_chg, LAYOUT_ACTIVITYSETTINGCHG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sort, LAYOUT_ACTIVITYSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_strategy_parameter, LAYOUT_ACTIVITYSTRATEGYPARAMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_strategy_share, LAYOUT_ACTIVITYSTRATEGYSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subject, LAYOUT_ACTIVITYSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_intro_editor, LAYOUT_ACTIVITYUSERINTROEDITOR);
    // The order of these puts has no effect on lookups, since SparseIntArray places each key by
    // value on insert. The sequence only mirrors the constants above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.address_layout, LAYOUT_ADDRESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hot_topic, LAYOUT_FRAGMENTHOTTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_index_sort, LAYOUT_FRAGMENTINDEXSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_market_fund, LAYOUT_FRAGMENTMARKETFUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_market_staring, LAYOUT_FRAGMENTMARKETSTARING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notice_search, LAYOUT_FRAGMENTNOTICESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.index_coin_layout, LAYOUT_INDEXCOINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.index_detail_layout, LAYOUT_INDEXDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.index_fragment_layout, LAYOUT_INDEXFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_address_content, LAYOUT_ITEMADDRESSCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_address_rank_content, LAYOUT_ITEMADDRESSRANKCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_index_coin, LAYOUT_ITEMINDEXCOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_index_sort_content, LAYOUT_ITEMINDEXSORTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_fund_list, LAYOUT_ITEMMARKETFUNDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_staring, LAYOUT_ITEMMARKETSTARING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_staring_setting, LAYOUT_ITEMMARKETSTARINGSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notice_content, LAYOUT_ITEMNOTICECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notice_exchange, LAYOUT_ITEMNOTICEEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_otc_blacklist_content, LAYOUT_ITEMOTCBLACKLISTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sort_content, LAYOUT_ITEMSORTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sort_title, LAYOUT_ITEMSORTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_staring_detail, LAYOUT_ITEMSTARINGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_staring_filter, LAYOUT_ITEMSTARINGFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subject, LAYOUT_ITEMSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_up, LAYOUT_LISTITEMUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notice_fragment_layout, LAYOUT_NOTICEFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.otc_business_alert_item, LAYOUT_OTCBUSINESSALERTITEM);
    // Last of the 48 puts. After this the table is only read, by both getDataBinder methods.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.up_down_fragment, LAYOUT_UPDOWNFRAGMENT);
  }

  /**
   * Returns the binding for one root view inflated from layoutId, or null when layoutId is not one
   * of this mapper's 48 layouts. For example, R.layout.item_sort_title looks up to 41, so case
   * LAYOUT_ITEMSORTTITLE runs. That case requires the tag "layout/item_sort_title_0", and on a
   * match it builds an ItemSortTitleBindingImpl from component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table comes back as 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers belong to this mapper. For any other layout id the tag is never read
    // and control goes straight to the null return, so views of layouts this mapper does not know
    // are left untouched.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. Each case compares it with a literal string.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag counts as an error, not a miss. Throwing here
      // instead of returning null keeps the caller from taking it for an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag with the literal "layout/<layout name>_0",
      // build that layout's binding class on a match, and throw otherwise. The comparison is
      // literal.equals(tag), so a tag that is not a String, or a String naming another layout,
      // never matches and ends in the exception.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBUYVOICESERVICE: {
          // Calling equals on the literal rather than on tag means the call works for any tag
          // object, whatever its type.
          if ("layout/activity_buy_voice_service_0".equals(tag)) {
            // The binding constructor receives the root view itself, and component is passed
            // through unchanged.
            return new ActivityBuyVoiceServiceBindingImpl(component, view);
          }
          // The message carries the received tag, so a mismatch, such as a view whose tag names a
          // different layout, can be read straight from the stack trace.
          throw new IllegalArgumentException("The tag for activity_buy_voice_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTRACTSHARE: {
          if ("layout/activity_contract_share_0".equals(tag)) {
            return new ActivityContractShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contract_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFRAGMENT: {
          if ("layout/activity_fragment_0".equals(tag)) {
            return new ActivityFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINDEXSORT: {
          if ("layout/activity_index_sort_0".equals(tag)) {
            return new ActivityIndexSortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_index_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKYCAUTH: {
          if ("layout/activity_kyc_auth_0".equals(tag)) {
            return new ActivityKycAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_kyc_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKYCFACE: {
          if ("layout/activity_kyc_face_0".equals(tag)) {
            return new ActivityKycFaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_kyc_face is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMARKETSTARINGDETAIL: {
          if ("layout/activity_market_staring_detail_0".equals(tag)) {
            return new ActivityMarketStaringDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_market_staring_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMARKETSTARINGSETTING: {
          if ("layout/activity_market_staring_setting_0".equals(tag)) {
            return new ActivityMarketStaringSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_market_staring_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTCBUSINESSALERT: {
          if ("layout/activity_otc_business_alert_0".equals(tag)) {
            return new ActivityOtcBusinessAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otc_business_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTCREPLYMSGSETTING: {
          if ("layout/activity_otc_reply_msg_setting_0".equals(tag)) {
            return new ActivityOtcReplyMsgSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otc_reply_msg_setting is invalid. Received: " + tag);
        }
        // The layout name activity_otcblacklist has no underscore between otc and blacklist. The
        // tag literal has to match it character for character, and the binding class name follows
        // the same spelling.
        case  LAYOUT_ACTIVITYOTCBLACKLIST: {
          if ("layout/activity_otcblacklist_0".equals(tag)) {
            return new ActivityOtcblacklistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otcblacklist is invalid. Received: " + tag);
        }
        // activity_otcbusiness_setting, activity_otcleave_message and
        // activity_otcservice_time_setting share the joined "otc" spelling. Their tag literals
        // must keep it exactly.
        case  LAYOUT_ACTIVITYOTCBUSINESSSETTING: {
          if ("layout/activity_otcbusiness_setting_0".equals(tag)) {
            return new ActivityOtcbusinessSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otcbusiness_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTCLEAVEMESSAGE: {
          if ("layout/activity_otcleave_message_0".equals(tag)) {
            return new ActivityOtcleaveMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otcleave_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTCSERVICETIMESETTING: {
          if ("layout/activity_otcservice_time_setting_0".equals(tag)) {
            return new ActivityOtcserviceTimeSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otcservice_time_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGCHG: {
          if ("layout/activity_setting_chg_0".equals(tag)) {
            return new ActivitySettingChgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_chg is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSORT: {
          if ("layout/activity_sort_0".equals(tag)) {
            return new ActivitySortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTRATEGYPARAMETER: {
          if ("layout/activity_strategy_parameter_0".equals(tag)) {
            return new ActivityStrategyParameterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_strategy_parameter is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTRATEGYSHARE: {
          if ("layout/activity_strategy_share_0".equals(tag)) {
            return new ActivityStrategyShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_strategy_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBJECT: {
          if ("layout/activity_subject_0".equals(tag)) {
            return new ActivitySubjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subject is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINTROEDITOR: {
          if ("layout/activity_user_intro_editor_0".equals(tag)) {
            return new ActivityUserIntroEditorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_intro_editor is invalid. Received: " + tag);
        }
        // Layouts without an activity_, fragment_ or item_ prefix, such as address_layout, follow
        // the same tag rule. Only the name inside the literal changes.
        case  LAYOUT_ADDRESSLAYOUT: {
          if ("layout/address_layout_0".equals(tag)) {
            return new AddressLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for address_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOTTOPIC: {
          if ("layout/fragment_hot_topic_0".equals(tag)) {
            return new FragmentHotTopicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hot_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINDEXSORT: {
          if ("layout/fragment_index_sort_0".equals(tag)) {
            return new FragmentIndexSortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_index_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMARKETFUND: {
          if ("layout/fragment_market_fund_0".equals(tag)) {
            return new FragmentMarketFundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_market_fund is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMARKETSTARING: {
          if ("layout/fragment_market_staring_0".equals(tag)) {
            return new FragmentMarketStaringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_market_staring is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTICESEARCH: {
          if ("layout/fragment_notice_search_0".equals(tag)) {
            return new FragmentNoticeSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notice_search is invalid. Received: " + tag);
        }
        case  LAYOUT_INDEXCOINLAYOUT: {
          if ("layout/index_coin_layout_0".equals(tag)) {
            return new IndexCoinLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for index_coin_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_INDEXDETAILLAYOUT: {
          if ("layout/index_detail_layout_0".equals(tag)) {
            return new IndexDetailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for index_detail_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_INDEXFRAGMENTLAYOUT: {
          if ("layout/index_fragment_layout_0".equals(tag)) {
            return new IndexFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for index_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDRESSCONTENT: {
          if ("layout/item_address_content_0".equals(tag)) {
            return new ItemAddressContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_address_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDRESSRANKCONTENT: {
          if ("layout/item_address_rank_content_0".equals(tag)) {
            return new ItemAddressRankContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_address_rank_content is invalid. Received: " + tag);
        }
        // Every case is independent: a tag that matches another layout's literal still throws
        // here, because each case checks only its own string.
        case  LAYOUT_ITEMINDEXCOIN: {
          if ("layout/item_index_coin_0".equals(tag)) {
            return new ItemIndexCoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_index_coin is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINDEXSORTCONTENT: {
          if ("layout/item_index_sort_content_0".equals(tag)) {
            return new ItemIndexSortContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_index_sort_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETFUNDLIST: {
          if ("layout/item_market_fund_list_0".equals(tag)) {
            return new ItemMarketFundListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_fund_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETSTARING: {
          if ("layout/item_market_staring_0".equals(tag)) {
            return new ItemMarketStaringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_staring is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETSTARINGSETTING: {
          if ("layout/item_market_staring_setting_0".equals(tag)) {
            return new ItemMarketStaringSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_staring_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTICECONTENT: {
          if ("layout/item_notice_content_0".equals(tag)) {
            return new ItemNoticeContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notice_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTICEEXCHANGE: {
          if ("layout/item_notice_exchange_0".equals(tag)) {
            return new ItemNoticeExchangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notice_exchange is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOTCBLACKLISTCONTENT: {
          if ("layout/item_otc_blacklist_content_0".equals(tag)) {
            return new ItemOtcBlacklistContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_otc_blacklist_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSORTCONTENT: {
          if ("layout/item_sort_content_0".equals(tag)) {
            return new ItemSortContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sort_content is invalid. Received: " + tag);
        }
        // item_sort_title and item_sort_content map to separate binding classes and separate tags,
        // so a view inflated from one cannot be bound as the other.
        case  LAYOUT_ITEMSORTTITLE: {
          if ("layout/item_sort_title_0".equals(tag)) {
            return new ItemSortTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sort_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTARINGDETAIL: {
          if ("layout/item_staring_detail_0".equals(tag)) {
            return new ItemStaringDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_staring_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTARINGFILTER: {
          if ("layout/item_staring_filter_0".equals(tag)) {
            return new ItemStaringFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_staring_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBJECT: {
          if ("layout/item_subject_0".equals(tag)) {
            return new ItemSubjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subject is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMUP: {
          if ("layout/list_item_up_0".equals(tag)) {
            return new ListItemUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_up is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTICEFRAGMENTLAYOUT: {
          if ("layout/notice_fragment_layout_0".equals(tag)) {
            return new NoticeFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_OTCBUSINESSALERTITEM: {
          if ("layout/otc_business_alert_item_0".equals(tag)) {
            return new OtcBusinessAlertItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for otc_business_alert_item is invalid. Received: " + tag);
        }
        // Last case, local number 48. A new layout needs its own case added alongside this one, or
        // its lookup would reach no case and return null.
        case  LAYOUT_UPDOWNFRAGMENT: {
          if ("layout/up_down_fragment_0".equals(tag)) {
            return new UpDownFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for up_down_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP or when its local number has
    // no case. Every listed case either returns a binding or throws, so none of them falls through
    // to here.
    return null;
  }

  /**
   * Variant taking several root views for one layout id. It returns null for every input. Its only
   * other outcome is the RuntimeException thrown when the layout is known and the first view has
   * no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array ends the call before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view method: 0 for a layout id this mapper does not list.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Null is returned whether or not the layout was found, once the tag check has passed.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder. It turns a tag such as "layout/item_subject_0" into
   * the R.layout.item_subject id, and gives 0 for a null or unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null tag without touching the map.
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup triggers its class initialization, which fills the map.
    // Later calls only read it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when it is present, so a missing tag yields 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for localId, or null for any id outside 0 to 30, because
   * SparseArray.get gives null for a missing key. For example, 21 gives "presenter" and 29 gives
   * "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // InnerBrLookup is initialized on this first access, so its table is built only once some
    // caller asks for a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers to consult along with this one. Here the list holds exactly one, the
   * mapper from androidx.databinding.library.baseAdapters. Each call builds a new list and a new
   * instance of that mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single add below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the id-to-name table in its own nested class. Under Java's class initialization rules,
   * the table is filled only when convertBrIdToString first reads sKeys, not when
   * DataBinderMapperImpl itself is initialized.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 31 covers ids 0 through 30. These ids start at 0, unlike the layout local numbers,
     * which start at 1.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(31);

    static {
      // Id 0 maps to "_all", the only name here with a leading underscore. The remaining names run
      // in alphabetical order with consecutive ids. A new entry needs an id not already taken, or
      // put overwrites the earlier name.
      sKeys.put(0, "_all");
      // Names are stored exactly as spelled, and convertBrIdToString returns them without any
      // change, so for example id 1 always yields "addressRank".
      sKeys.put(1, "addressRank");
      sKeys.put(2, "bean");
      sKeys.put(3, "blacklist");
      sKeys.put(4, "businessSetting");
      sKeys.put(5, "capsBean");
      sKeys.put(6, "click");
      sKeys.put(7, "defaultFront");
      sKeys.put(8, "defaultReverse");
      sKeys.put(9, "exchangeBean");
      sKeys.put(10, "filterSettingBean");
      sKeys.put(11, "front");
      sKeys.put(12, "indexBean");
      sKeys.put(13, "indexInfoDao");
      sKeys.put(14, "intro");
      sKeys.put(15, "item");
      sKeys.put(16, "itemsBean");
      sKeys.put(17, "myClick");
      sKeys.put(18, "notice");
      sKeys.put(19, "notifySound");
      sKeys.put(20, "present");
      sKeys.put(21, "presenter");
      sKeys.put(22, "reverse");
      sKeys.put(23, "selected");
      sKeys.put(24, "sound");
      sKeys.put(25, "soundName");
      sKeys.put(26, "staringCoinBean");
      sKeys.put(27, "tickerBean");
      sKeys.put(28, "title");
      sKeys.put(29, "viewModel");
      // The highest id, 30. Any larger id, or a negative one, is absent and makes
      // convertBrIdToString return null.
      sKeys.put(30, "voiceDao");
    }
  }

  /**
   * Maps tags to layout ids for getLayoutId, nested for the same deferred initialization as
   * InnerBrLookup. Its keys are the same literals that the switch in getDataBinder compares
   * against, so the two must change together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap(48) allocates a 64-slot table whose resize threshold is 64 × 0.75 = 48. The 48
     * entries therefore fit without a rehash, and a 49th entry would trigger one.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(48);

    static {
      // Values are the full R.layout ids, not the local numbers from 1 to 48. This lets
      // getLayoutId's result be passed straight back into getDataBinder as layoutId.
      sKeys.put("layout/activity_buy_voice_service_0", com.ralrinia.app.R.layout.activity_buy_voice_service);
      sKeys.put("layout/activity_contract_share_0", com.ralrinia.app.R.layout.activity_contract_share);
      sKeys.put("layout/activity_fragment_0", com.ralrinia.app.R.layout.activity_fragment);
      sKeys.put("layout/activity_index_sort_0", com.ralrinia.app.R.layout.activity_index_sort);
      sKeys.put("layout/activity_kyc_auth_0", com.ralrinia.app.R.layout.activity_kyc_auth);
      sKeys.put("layout/activity_kyc_face_0", com.ralrinia.app.R.layout.activity_kyc_face);
      sKeys.put("layout/activity_market_staring_detail_0", com.ralrinia.app.R.layout.activity_market_staring_detail);
      sKeys.put("layout/activity_market_staring_setting_0", com.ralrinia.app.R.layout.activity_market_staring_setting);
      sKeys.put("layout/activity_otc_business_alert_0", com.ralrinia.app.R.layout.activity_otc_business_alert);
      sKeys.put("layout/activity_otc_reply_msg_setting_0", com.ralrinia.app.R.layout.activity_otc_reply_msg_setting);
      sKeys.put("layout/activity_otcblacklist_0", com.ralrinia.app.R.layout.activity_otcblacklist);
      sKeys.put("layout/activity_otcbusiness_setting_0", com.ralrinia.app.R.layout.activity_otcbusiness_setting);
      sKeys.put("layout/activity_otcleave_message_0", com.ralrinia.app.R.layout.activity_otcleave_message);
      sKeys.put("layout/activity_otcservice_time_setting_0", com.ralrinia.app.R.layout.activity_otcservice_time_setting);
      sKeys.put("layout/activity_setting_chg_0", com.ralrinia.app.R.layout.activity_setting_chg);
      sKeys.put("layout/activity_sort_0", com.ralrinia.app.R.layout.activity_sort);
      sKeys.put("layout/activity_strategy_parameter_0", com.ralrinia.app.R.layout.activity_strategy_parameter);
      sKeys.put("layout/activity_strategy_share_0", com.ralrinia.app.R.layout.activity_strategy_share);
      sKeys.put("layout/activity_subject_0", com.ralrinia.app.R.layout.activity_subject);
      sKeys.put("layout/activity_user_intro_editor_0", com.ralrinia.app.R.layout.activity_user_intro_editor);
      sKeys.put("layout/address_layout_0", com.ralrinia.app.R.layout.address_layout);
      sKeys.put("layout/fragment_hot_topic_0", com.ralrinia.app.R.layout.fragment_hot_topic);
      sKeys.put("layout/fragment_index_sort_0", com.ralrinia.app.R.layout.fragment_index_sort);
      sKeys.put("layout/fragment_market_fund_0", com.ralrinia.app.R.layout.fragment_market_fund);
      sKeys.put("layout/fragment_market_staring_0", com.ralrinia.app.R.layout.fragment_market_staring);
      sKeys.put("layout/fragment_notice_search_0", com.ralrinia.app.R.layout.fragment_notice_search);
      sKeys.put("layout/index_coin_layout_0", com.ralrinia.app.R.layout.index_coin_layout);
      sKeys.put("layout/index_detail_layout_0", com.ralrinia.app.R.layout.index_detail_layout);
      sKeys.put("layout/index_fragment_layout_0", com.ralrinia.app.R.layout.index_fragment_layout);
      sKeys.put("layout/item_address_content_0", com.ralrinia.app.R.layout.item_address_content);
      sKeys.put("layout/item_address_rank_content_0", com.ralrinia.app.R.layout.item_address_rank_content);
      sKeys.put("layout/item_index_coin_0", com.ralrinia.app.R.layout.item_index_coin);
      sKeys.put("layout/item_index_sort_content_0", com.ralrinia.app.R.layout.item_index_sort_content);
      sKeys.put("layout/item_market_fund_list_0", com.ralrinia.app.R.layout.item_market_fund_list);
      sKeys.put("layout/item_market_staring_0", com.ralrinia.app.R.layout.item_market_staring);
      sKeys.put("layout/item_market_staring_setting_0", com.ralrinia.app.R.layout.item_market_staring_setting);
      sKeys.put("layout/item_notice_content_0", com.ralrinia.app.R.layout.item_notice_content);
      sKeys.put("layout/item_notice_exchange_0", com.ralrinia.app.R.layout.item_notice_exchange);
      sKeys.put("layout/item_otc_blacklist_content_0", com.ralrinia.app.R.layout.item_otc_blacklist_content);
      sKeys.put("layout/item_sort_content_0", com.ralrinia.app.R.layout.item_sort_content);
      sKeys.put("layout/item_sort_title_0", com.ralrinia.app.R.layout.item_sort_title);
      sKeys.put("layout/item_staring_detail_0", com.ralrinia.app.R.layout.item_staring_detail);
      sKeys.put("layout/item_staring_filter_0", com.ralrinia.app.R.layout.item_staring_filter);
      sKeys.put("layout/item_subject_0", com.ralrinia.app.R.layout.item_subject);
      sKeys.put("layout/list_item_up_0", com.ralrinia.app.R.layout.list_item_up);
      sKeys.put("layout/notice_fragment_layout_0", com.ralrinia.app.R.layout.notice_fragment_layout);
      sKeys.put("layout/otc_business_alert_item_0", com.ralrinia.app.R.layout.otc_business_alert_item);
      // Last of 48 entries, matching LAYOUT_UPDOWNFRAGMENT = 48 in the other table. A duplicate
      // key here would replace an earlier layout id and drop the count below 48, leaving one tag
      // unresolvable.
      sKeys.put("layout/up_down_fragment_0", com.ralrinia.app.R.layout.up_down_fragment);
    }
  }
}
