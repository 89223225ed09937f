/*
 * Maps Android layout resources to the generated binding classes for this app's data-binding
 * layouts. getDataBinder turns an R.layout id into a dense internal id through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the expected "layout/<name>_0"
 * string and constructs the matching BindingImpl. getLayoutId goes the other way, from tag string
 * to R.layout id, through the map in InnerLayoutIdLookup, which is built only on first use. Layout
 * ids and tags that the tables do not know give null or 0.
 */
package com.melnezo.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.databinding.ActivityContainerBindingImpl;
import com.melnezo.app.databinding.ActivityFullScreenContainerBindingImpl;
import com.melnezo.app.databinding.ActivityHomeScreenNewBindingImpl;
import com.melnezo.app.databinding.ActivityQuestionContainerBindingImpl;
import com.melnezo.app.databinding.FragmentCourseBindingImpl;
import com.melnezo.app.databinding.FragmentCourseDetailBindingImpl;
import com.melnezo.app.databinding.FragmentCourseInfoBindingImpl;
import com.melnezo.app.databinding.FragmentCourseLecturesBindingImpl;
import com.melnezo.app.databinding.FragmentDailyWordBindingImpl;
import com.melnezo.app.databinding.FragmentInstructorInfoBindingImpl;
import com.melnezo.app.databinding.FragmentWritingQuesReadAudioBindingImpl;
import com.melnezo.app.databinding.FragmentWritingReadQuesBindingImpl;
import com.melnezo.app.databinding.FragmentWritingViewBindingImpl;
import com.melnezo.app.databinding.ItemCourseBigBindingImpl;
import com.melnezo.app.databinding.ItemCourseBindingImpl;
import com.melnezo.app.databinding.ItemCourseModuleBindingImpl;
import com.melnezo.app.databinding.ItemCourseModuleHeaderBindingImpl;
import com.melnezo.app.databinding.ItemCoursesCarouseBindingImpl;
import com.melnezo.app.databinding.ItemPromoCourseSimpleTextBindingImpl;
import com.melnezo.app.databinding.ItemPromoReferTextBindingImpl;
import com.melnezo.app.databinding.ItemQuesListBindingImpl;
import com.melnezo.app.databinding.ItemReferralBindingImpl;
import com.melnezo.app.databinding.ItemSeeAllBigBindingImpl;
import com.melnezo.app.databinding.ItemTestResponseBindingImpl;
import com.melnezo.app.databinding.ItemWordDetailCardBindingImpl;
import com.melnezo.app.databinding.ItemWordOfDayHeaderBindingImpl;
import com.melnezo.app.databinding.LayoutBuyBindingImpl;
import com.melnezo.app.databinding.LayoutWordOfTheDayBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids run from 1 to 28 in alphabetical order of layout name, with 1 to 4 for the
   * activity_ layouts. 0 is left unused because SparseIntArray.get returns 0 for a missing key.
   */
  private static final int LAYOUT_ACTIVITYCONTAINER = 1;

  private static final int LAYOUT_ACTIVITYFULLSCREENCONTAINER = 2;

  private static final int LAYOUT_ACTIVITYHOMESCREENNEW = 3;

  private static final int LAYOUT_ACTIVITYQUESTIONCONTAINER = 4;

  /**
   * 5 through 13 are the fragment_ layouts.
   */
  private static final int LAYOUT_FRAGMENTCOURSE = 5;

  private static final int LAYOUT_FRAGMENTCOURSEDETAIL = 6;

  private static final int LAYOUT_FRAGMENTCOURSEINFO = 7;

  private static final int LAYOUT_FRAGMENTCOURSELECTURES = 8;

  private static final int LAYOUT_FRAGMENTDAILYWORD = 9;

  private static final int LAYOUT_FRAGMENTINSTRUCTORINFO = 10;

  private static final int LAYOUT_FRAGMENTWRITINGQUESREADAUDIO = 11;

  private static final int LAYOUT_FRAGMENTWRITINGREADQUES = 12;

  private static final int LAYOUT_FRAGMENTWRITINGVIEW = 13;

  /**
   * 14 through 26 are the item_ layouts.
   */
  private static final int LAYOUT_ITEMCOURSE = 14;

  private static final int LAYOUT_ITEMCOURSEBIG = 15;

  private static final int LAYOUT_ITEMCOURSEMODULE = 16;

  private static final int LAYOUT_ITEMCOURSEMODULEHEADER = 17;

  private static final int LAYOUT_ITEMCOURSESCAROUSE = 18;

  private static final int LAYOUT_ITEMPROMOCOURSESIMPLETEXT = 19;

  private static final int LAYOUT_ITEMPROMOREFERTEXT = 20;

  private static final int LAYOUT_ITEMQUESLIST = 21;

  private static final int LAYOUT_ITEMREFERRAL = 22;

  private static final int LAYOUT_ITEMSEEALLBIG = 23;

  private static final int LAYOUT_ITEMTESTRESPONSE = 24;

  private static final int LAYOUT_ITEMWORDDETAILCARD = 25;

  private static final int LAYOUT_ITEMWORDOFDAYHEADER = 26;

  /**
   * 27 and 28 are the two layout_ files.
   */
  private static final int LAYOUT_LAYOUTBUY = 27;

  private static final int LAYOUT_LAYOUTWORDOFTHEDAY = 28;

  /**
   * Keyed by R.layout value and holding the internal id. 28 is only the starting capacity: the
   * block below makes 29 puts because two layouts share id 19, and the array grows to hold them.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Filled once when the class loads, before any getDataBinder call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_container, LAYOUT_ACTIVITYCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_full_screen_container, LAYOUT_ACTIVITYFULLSCREENCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_screen_new, LAYOUT_ACTIVITYHOMESCREENNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_question_container, LAYOUT_ACTIVITYQUESTIONCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course, LAYOUT_FRAGMENTCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_detail, LAYOUT_FRAGMENTCOURSEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_info, LAYOUT_FRAGMENTCOURSEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_lectures, LAYOUT_FRAGMENTCOURSELECTURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_daily_word, LAYOUT_FRAGMENTDAILYWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_instructor_info, LAYOUT_FRAGMENTINSTRUCTORINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_writing_ques_read_audio, LAYOUT_FRAGMENTWRITINGQUESREADAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_writing_read_ques, LAYOUT_FRAGMENTWRITINGREADQUES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_writing_view, LAYOUT_FRAGMENTWRITINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course, LAYOUT_ITEMCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_big, LAYOUT_ITEMCOURSEBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_module, LAYOUT_ITEMCOURSEMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_module_header, LAYOUT_ITEMCOURSEMODULEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_courses_carouse, LAYOUT_ITEMCOURSESCAROUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_promo_course_simple_text, LAYOUT_ITEMPROMOCOURSESIMPLETEXT);
    // item_course_promo is also mapped to 19. A view from that layout binds only if its tag is
    // layout/item_promo_course_simple_text_0, and getLayoutId never returns item_course_promo
    // because sKeys has no tag for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_promo, LAYOUT_ITEMPROMOCOURSESIMPLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_promo_refer_text, LAYOUT_ITEMPROMOREFERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ques_list, LAYOUT_ITEMQUESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_referral, LAYOUT_ITEMREFERRAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_see_all_big, LAYOUT_ITEMSEEALLBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_response, LAYOUT_ITEMTESTRESPONSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_word_detail_card, LAYOUT_ITEMWORDDETAILCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_word_of_day_header, LAYOUT_ITEMWORDOFDAYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_buy, LAYOUT_LAYOUTBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_word_of_the_day, LAYOUT_LAYOUTWORDOFTHEDAY);
  }

  /**
   * Builds the binding for one root view in three steps: table lookup, tag check, then the
   * per-layout constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout outside this table yields SparseIntArray's default 0, which the next check sends
    // straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag decides which binding class is built, and it is read only for layouts the table
      // knows.
      final Object tag = view.getTag();
      // For a known layout a missing tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its own layout, ending in _0. Any other
      // tag, including another layout's, throws IllegalArgumentException naming the tag that was
      // received.
      switch(localizedLayoutId) {
        // Example: R.layout.activity_container maps to 1, and a view tagged
        // layout/activity_container_0 gets an ActivityContainerBindingImpl.
        case  LAYOUT_ACTIVITYCONTAINER: {
          if ("layout/activity_container_0".equals(tag)) {
            return new ActivityContainerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_container is invalid. Received: " + tag);
        }
        // Internal id 2. A tag such as layout/activity_container_0 falls through to the throw
        // here, because only this layout's own tag matches.
        case  LAYOUT_ACTIVITYFULLSCREENCONTAINER: {
          if ("layout/activity_full_screen_container_0".equals(tag)) {
            return new ActivityFullScreenContainerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_full_screen_container is invalid. Received: " + tag);
        }
        // Internal id 3. The comparison calls equals on the literal, so a tag that is not a String
        // fails the check and reaches the throw instead of causing a ClassCastException.
        case  LAYOUT_ACTIVITYHOMESCREENNEW: {
          if ("layout/activity_home_screen_new_0".equals(tag)) {
            return new ActivityHomeScreenNewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_screen_new is invalid. Received: " + tag);
        }
        // Internal id 4, the last of the activity layouts.
        case  LAYOUT_ACTIVITYQUESTIONCONTAINER: {
          if ("layout/activity_question_container_0".equals(tag)) {
            return new ActivityQuestionContainerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_question_container is invalid. Received: " + tag);
        }
        // Internal id 5. Its tag shares the layout/fragment_course_ start with the detail and info
        // tags, but equals needs the full string, so the three never match each other.
        case  LAYOUT_FRAGMENTCOURSE: {
          if ("layout/fragment_course_0".equals(tag)) {
            return new FragmentCourseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_course is invalid. Received: " + tag);
        }
        // Internal id 6. The exception message echoes the received tag, so a root view with the
        // wrong tag can be identified.
        case  LAYOUT_FRAGMENTCOURSEDETAIL: {
          if ("layout/fragment_course_detail_0".equals(tag)) {
            return new FragmentCourseDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_course_detail is invalid. Received: " + tag);
        }
        // Internal id 7, reached from R.layout.fragment_course_info.
        case  LAYOUT_FRAGMENTCOURSEINFO: {
          if ("layout/fragment_course_info_0".equals(tag)) {
            return new FragmentCourseInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_course_info is invalid. Received: " + tag);
        }
        // Internal id 8. A bad tag here throws with the fragment_course_lectures name in the
        // message.
        case  LAYOUT_FRAGMENTCOURSELECTURES: {
          if ("layout/fragment_course_lectures_0".equals(tag)) {
            return new FragmentCourseLecturesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_course_lectures is invalid. Received: " + tag);
        }
        // Internal id 9.
        case  LAYOUT_FRAGMENTDAILYWORD: {
          if ("layout/fragment_daily_word_0".equals(tag)) {
            return new FragmentDailyWordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_daily_word is invalid. Received: " + tag);
        }
        // Internal id 10.
        case  LAYOUT_FRAGMENTINSTRUCTORINFO: {
          if ("layout/fragment_instructor_info_0".equals(tag)) {
            return new FragmentInstructorInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_instructor_info is invalid. Received: " + tag);
        }
        // Internal id 11. The tag carries the full layout name,
        // layout/fragment_writing_ques_read_audio_0.
        case  LAYOUT_FRAGMENTWRITINGQUESREADAUDIO: {
          if ("layout/fragment_writing_ques_read_audio_0".equals(tag)) {
            return new FragmentWritingQuesReadAudioBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_writing_ques_read_audio is invalid. Received: " + tag);
        }
        // Internal id 12.
        case  LAYOUT_FRAGMENTWRITINGREADQUES: {
          if ("layout/fragment_writing_read_ques_0".equals(tag)) {
            return new FragmentWritingReadQuesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_writing_read_ques is invalid. Received: " + tag);
        }
        // Internal id 13, the last fragment layout.
        case  LAYOUT_FRAGMENTWRITINGVIEW: {
          if ("layout/fragment_writing_view_0".equals(tag)) {
            return new FragmentWritingViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_writing_view is invalid. Received: " + tag);
        }
        // Internal id 14, the first item layout. item_course and item_course_big are separate
        // cases with separate tags.
        case  LAYOUT_ITEMCOURSE: {
          if ("layout/item_course_0".equals(tag)) {
            return new ItemCourseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_course is invalid. Received: " + tag);
        }
        // Internal id 15.
        case  LAYOUT_ITEMCOURSEBIG: {
          if ("layout/item_course_big_0".equals(tag)) {
            return new ItemCourseBigBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_course_big is invalid. Received: " + tag);
        }
        // Internal id 16. The module and module header layouts are told apart only by their full
        // tag strings.
        case  LAYOUT_ITEMCOURSEMODULE: {
          if ("layout/item_course_module_0".equals(tag)) {
            return new ItemCourseModuleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_course_module is invalid. Received: " + tag);
        }
        // Internal id 17.
        case  LAYOUT_ITEMCOURSEMODULEHEADER: {
          if ("layout/item_course_module_header_0".equals(tag)) {
            return new ItemCourseModuleHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_course_module_header is invalid. Received: " + tag);
        }
        // Internal id 18.
        case  LAYOUT_ITEMCOURSESCAROUSE: {
          if ("layout/item_courses_carouse_0".equals(tag)) {
            return new ItemCoursesCarouseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_courses_carouse is invalid. Received: " + tag);
        }
        // Internal id 19, reached from both item_promo_course_simple_text and item_course_promo.
        // Either way the view must carry the item_promo_course_simple_text tag.
        case  LAYOUT_ITEMPROMOCOURSESIMPLETEXT: {
          if ("layout/item_promo_course_simple_text_0".equals(tag)) {
            return new ItemPromoCourseSimpleTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_promo_course_simple_text is invalid. Received: " + tag);
        }
        // Internal id 20.
        case  LAYOUT_ITEMPROMOREFERTEXT: {
          if ("layout/item_promo_refer_text_0".equals(tag)) {
            return new ItemPromoReferTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_promo_refer_text is invalid. Received: " + tag);
        }
        // Internal id 21.
        case  LAYOUT_ITEMQUESLIST: {
          if ("layout/item_ques_list_0".equals(tag)) {
            return new ItemQuesListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_ques_list is invalid. Received: " + tag);
        }
        // Internal id 22.
        case  LAYOUT_ITEMREFERRAL: {
          if ("layout/item_referral_0".equals(tag)) {
            return new ItemReferralBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_referral is invalid. Received: " + tag);
        }
        // Internal id 23.
        case  LAYOUT_ITEMSEEALLBIG: {
          if ("layout/item_see_all_big_0".equals(tag)) {
            return new ItemSeeAllBigBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_see_all_big is invalid. Received: " + tag);
        }
        // Internal id 24.
        case  LAYOUT_ITEMTESTRESPONSE: {
          if ("layout/item_test_response_0".equals(tag)) {
            return new ItemTestResponseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_test_response is invalid. Received: " + tag);
        }
        // Internal id 25.
        case  LAYOUT_ITEMWORDDETAILCARD: {
          if ("layout/item_word_detail_card_0".equals(tag)) {
            return new ItemWordDetailCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_word_detail_card is invalid. Received: " + tag);
        }
        // Internal id 26, the last item layout.
        case  LAYOUT_ITEMWORDOFDAYHEADER: {
          if ("layout/item_word_of_day_header_0".equals(tag)) {
            return new ItemWordOfDayHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_word_of_day_header is invalid. Received: " + tag);
        }
        // Internal id 27.
        case  LAYOUT_LAYOUTBUY: {
          if ("layout/layout_buy_0".equals(tag)) {
            return new LayoutBuyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_buy is invalid. Received: " + tag);
        }
        // Internal id 28, the highest value in the table.
        case  LAYOUT_LAYOUTWORDOFTHEDAY: {
          if ("layout/layout_word_of_the_day_0".equals(tag)) {
            return new LayoutWordOfTheDayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_word_of_the_day is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, since every internal id from 1 to 28
    // has a case that returns or throws.
    return null;
  }

  /**
   * Overload that takes several views for one layout id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Checked first, so views[0] below is never read from an empty or null array.
    if(views == null || views.length == 0) {
        return null;
    }
    // Uses the same table as the single-view overload; an unknown layout skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so no layout in this table gets a binding from a
    // view array.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to its R.layout id.
   */
  @Override
  public int getLayoutId(String tag) {
    // The result is 0 for both a null tag and an unknown one.
    if (tag == null) {
      return 0;
    }
    // This first access to InnerLayoutIdLookup.sKeys loads that class, so its map is built only
    // when a tag lookup is first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the Integer; the null check avoids a NullPointerException for tags that are not in
    // the map.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names of the variable ids that BR declares (the only ids the code names).
   */
  @Override
  public String convertBrIdToString(int localId) {
    // _all is compared first, and an id matching neither gives null.
    return localId == BR._all ? "_all" : localId == BR.promo ? "promo" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The androidx baseAdapters mapper is the only dependency, and each call builds a new
    // instance.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the tag-to-layout map apart from the outer class, so the outer static block does not
   * build it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized 28, one entry per tag, where each tag is the layout name wrapped as layout/<name>_0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Each key equals the string that the matching case in getDataBinder compares against, so
      // getLayoutId and getDataBinder agree on tags.
      sKeys.put("layout/activity_container_0", R.layout.activity_container);
      sKeys.put("layout/activity_full_screen_container_0", R.layout.activity_full_screen_container);
      sKeys.put("layout/activity_home_screen_new_0", R.layout.activity_home_screen_new);
      sKeys.put("layout/activity_question_container_0", R.layout.activity_question_container);
      sKeys.put("layout/fragment_course_0", R.layout.fragment_course);
      sKeys.put("layout/fragment_course_detail_0", R.layout.fragment_course_detail);
      sKeys.put("layout/fragment_course_info_0", R.layout.fragment_course_info);
      sKeys.put("layout/fragment_course_lectures_0", R.layout.fragment_course_lectures);
      sKeys.put("layout/fragment_daily_word_0", R.layout.fragment_daily_word);
      sKeys.put("layout/fragment_instructor_info_0", R.layout.fragment_instructor_info);
      sKeys.put("layout/fragment_writing_ques_read_audio_0", R.layout.fragment_writing_ques_read_audio);
      sKeys.put("layout/fragment_writing_read_ques_0", R.layout.fragment_writing_read_ques);
      sKeys.put("layout/fragment_writing_view_0", R.layout.fragment_writing_view);
      sKeys.put("layout/item_course_0", R.layout.item_course);
      sKeys.put("layout/item_course_big_0", R.layout.item_course_big);
      sKeys.put("layout/item_course_module_0", R.layout.item_course_module);
      sKeys.put("layout/item_course_module_header_0", R.layout.item_course_module_header);
      sKeys.put("layout/item_courses_carouse_0", R.layout.item_courses_carouse);
      sKeys.put("layout/item_promo_course_simple_text_0", R.layout.item_promo_course_simple_text);
      sKeys.put("layout/item_promo_refer_text_0", R.layout.item_promo_refer_text);
      sKeys.put("layout/item_ques_list_0", R.layout.item_ques_list);
      sKeys.put("layout/item_referral_0", R.layout.item_referral);
      sKeys.put("layout/item_see_all_big_0", R.layout.item_see_all_big);
      sKeys.put("layout/item_test_response_0", R.layout.item_test_response);
      sKeys.put("layout/item_word_detail_card_0", R.layout.item_word_detail_card);
      sKeys.put("layout/item_word_of_day_header_0", R.layout.item_word_of_day_header);
      sKeys.put("layout/layout_buy_0", R.layout.layout_buy);
      sKeys.put("layout/layout_word_of_the_day_0", R.layout.layout_word_of_the_day);
    }
  }
}
