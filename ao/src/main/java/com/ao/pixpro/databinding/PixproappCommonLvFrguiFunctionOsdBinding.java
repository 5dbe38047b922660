/*
 * Wraps one inflated copy of the pixproapp_common_lv_frgui_function_osd layout in an object whose
 * final fields point straight at the views inside it, so callers do not have to look views up
 * again and again. Control starts in inflate, which builds the view tree from the layout resource,
 * adds it to a parent when asked, and passes the tree's root to bind. bind looks up each required
 * child by its resource id in a fixed order, stops at the first one that is absent and throws, and
 * otherwise hands every view it found to the private constructor. An instance holds nothing but
 * these references, and getRoot returns the top RelativeLayout so it can be attached or set as
 * content.
 */
package com.ao.pixpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ao.pixpro.R;

/**
 * Implements ViewBinding, whose one method is getRoot. Instances come only from bind, directly or
 * through inflate, so every instance has passed bind's full set of checks. The fields refer to
 * live views in one tree, so code that changes them must run on the thread that owns that tree,
 * normally the main thread. Changes made through the fields appear on screen at once.
 */
public final class PixproappCommonLvFrguiFunctionOsdBinding implements ViewBinding {
  /**
   * The top of the inflated tree. It is the same object bind received, cast to RelativeLayout. It
   * is kept private and exposed through getRoot, and unlike the public fields it is never looked
   * up by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by R.id.bar_point. Like every public field here it is final and set once by the
   * constructor. It is never null in an instance returned by bind, because bind throws before
   * building one if the lookup fails.
   */
  @NonNull
  public final ImageView barPoint;

  /**
   * A FrameLayout draws all its children in the same area, one on top of another. Changing the
   * visibility of views inside this container decides which of them can be seen.
   */
  @NonNull
  public final FrameLayout pixproappLvFrguiDscactionActiongp;

  /**
   * The binding only holds a reference, so calls such as setImageResource or setVisibility on this
   * ImageView act directly on the view inside the tree that getRoot returns.
   */
  @NonNull
  public final ImageView pixproappLvFrguiDscactionCaptureInRecording;

  /**
   * Text set on this TextView is stored in the view, not in the binding. Calling bind again on the
   * same root returns a new binding that points at the same TextView, so the text is still there.
   */
  @NonNull
  public final TextView pixproappLvFrguiDscactionCurRecordingTime;

  /**
   * Hiding this RelativeLayout with setVisibility also hides every view nested inside it,
   * whichever binding field refers to those nested views.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiDscactionRecordingOsd;

  /**
   * Field names follow the resource ids letter for letter. The ids spelled dscation here and
   * dscaction in the fields above therefore give differently spelled fields, and a search for one
   * spelling will not find the other.
   */
  @NonNull
  public final ImageView pixproappLvFrguiDscationCancelSelftimeAnimation;

  /**
   * An ImageView with its own id. A click listener set here does not reach the ImageView or
   * RelativeLayout held in the neighbouring Selftime fields.
   */
  @NonNull
  public final ImageView pixproappLvFrguiDscationCancelSelftimeCap;

  /**
   * A RelativeLayout container for the Selftime ImageViews above it in name order. Whether those
   * views are actually its children depends on the layout resource, not on this class.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiDscationCancelSelftimeGroup;

  /**
   * Capture, StartRecord and StopRecord are three separate ImageViews, each with its own id.
   * Listeners or visibility set on one do not carry over to the others.
   */
  @NonNull
  public final ImageView pixproappLvFrguiDscationCapture;

  /**
   * An ImageView resolved from R.id.pixproapp_lv_frgui_dscation_start_record. It is a different
   * object from the StopRecord view that follows.
   */
  @NonNull
  public final ImageView pixproappLvFrguiDscationStartRecord;

  /**
   * An ImageView resolved from R.id.pixproapp_lv_frgui_dscation_stop_record. Its visibility is
   * independent of StartRecord's, so code that swaps the two must set both.
   */
  @NonNull
  public final ImageView pixproappLvFrguiDscationStopRecord;

  /**
   * The six fields ending in ForDV122 have the same shape as the Opmodelist fields further down.
   * There is one ImageView, one FrameLayout group, and a HorizontalScrollView and a ScrollView,
   * each paired with a LinearLayout container.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFovmodeForDV122;

  /**
   * The FrameLayout group for the ForDV122 list. Hiding it hides whatever part of the list is
   * nested in it, in both the landscape and the portrait form.
   */
  @NonNull
  public final FrameLayout pixproappLvFrguiFovmodelistGroupForDV122;

  /**
   * A LinearLayout can hold any number of children in a row or column, so entries added at runtime
   * go into a container like this one, not into the scroll views.
   */
  @NonNull
  public final LinearLayout pixproappLvFrguiFovmodelistLandspcapeContainerForDV122;

  /**
   * A HorizontalScrollView scrolls sideways and accepts only one direct child. Adding a second
   * child throws IllegalStateException, which is why the LinearLayout container is exposed next to
   * it.
   */
  @NonNull
  public final HorizontalScrollView pixproappLvFrguiFovmodelistLandspcapeMainForDV122;

  /**
   * The portrait-side LinearLayout. It is separate from the landscape container, so entries added
   * to one do not appear in the other, and code that fills both must add to each.
   */
  @NonNull
  public final LinearLayout pixproappLvFrguiFovmodelistPortraitContainerForDV122;

  /**
   * A ScrollView scrolls vertically and, like HorizontalScrollView, accepts only one direct child.
   * Its scroll position is set on this view, not on the LinearLayout container.
   */
  @NonNull
  public final ScrollView pixproappLvFrguiFovmodelistPortraitMainForDV122;

  /**
   * A TextView whose id is spelled apertur_content. The field keeps that spelling, while the
   * LinearLayout below spells it aperture.
   */
  @NonNull
  public final TextView pixproappLvFrguiFuncosdAperturContent;

  /**
   * A LinearLayout that lays out its children in one row or column. The orientation comes from the
   * layout resource.
   */
  @NonNull
  public final LinearLayout pixproappLvFrguiFuncosdApertureShutterGroup;

  /**
   * An ImageView. The image shown is whatever drawable callers set through this reference or
   * whatever the layout resource sets at the start.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdBatteryState;

  /**
   * Closefuncmenu and Openfuncmenu are two separate ImageViews. Showing one does not hide the
   * other, so callers have to set both.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdClosefuncmenu;

  /**
   * An ImageView resolved from R.id.pixproapp_lv_frgui_funcosd_colorfilter. Being final, the
   * reference cannot be swapped for another view after the binding is built.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdColorfilter;

  /**
   * In the Dv136 fields the dots and content views are ImageViews and the axes are
   * RelativeLayouts. In the plain GSensor fields below, the axes are ImageViews. Code cannot move
   * from one set to the other by swapping references alone, because the declared types differ.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdDv136GSensorDotX;

  /**
   * The Y dot is a separate ImageView from the X dot above it. Moving one does not move the other.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdDv136GSensorDotY;

  /**
   * A RelativeLayout axis. Because it is a container, views inside it are placed relative to it or
   * to each other, and not relative to the root.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdDv136GSensorHorizontalAxis;

  /**
   * An ImageView paired by name with the horizontal axis RelativeLayout above it.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdDv136GSensorHorizontalContent;

  /**
   * A RelativeLayout axis. Its type is the same as the horizontal one above, so shared code for
   * the two axes can take a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdDv136GSensorVerticalAxis;

  /**
   * An ImageView paired by name with the vertical axis RelativeLayout above it.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdDv136GSensorVerticalContent;

  /**
   * A single ImageView whose id is spelled eis_or_ois.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdEisOrOis;

  /**
   * The Flash fields have the same three-part shape as the Touchfocus fields near the end. There
   * is a TextView content, a RelativeLayout group and an ImageView icon.
   */
  @NonNull
  public final TextView pixproappLvFrguiFuncosdFlashContent;

  /**
   * The RelativeLayout group for the flash TextView and ImageView. Hiding it hides whichever of
   * them is nested inside it in the layout.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdFlashGroup;

  /**
   * The flash ImageView. It is a separate object from the flash TextView, so text and image are
   * updated through different fields.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdFlashIcon;

  /**
   * The plain GSensor fields use ImageViews for both axes and a single dot. The NewGSensor fields
   * use RelativeLayouts for the axes and separate X and Y dots.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdGSensorClose;

  /**
   * A single dot ImageView, whereas the Dv136 and NewGSensor sets each have separate X and Y dots.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdGSensorDot;

  /**
   * An ImageView axis, unlike the RelativeLayout axes of the Dv136 and NewGSensor sets.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdGSensorHorizontalAxis;

  /**
   * A TextView in the plain GSensor set. The NewGSensor set has its own value TextView, so text
   * written to one does not show in the other.
   */
  @NonNull
  public final TextView pixproappLvFrguiFuncosdGSensorValue;

  /**
   * An ImageView axis. It matches the horizontal axis field of the same set in type.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdGSensorVerticalAxis;

  /**
   * A RelativeLayout container whose id is spelled levelsensor_gp.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdLevelsensorGp;

  /**
   * bind finds this view by searching the root's children, so it is a view below getRoot() rather
   * than the root itself, even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdMain;

  /**
   * A FrameLayout, so the views inside it share one area. The Moviemode and Stillmode status
   * groups are separate fields and may be among them, depending on the layout resource.
   */
  @NonNull
  public final FrameLayout pixproappLvFrguiFuncosdModeStatusGroup;

  /**
   * A RelativeLayout status group. It is a different view from the Stillmode status group further
   * down.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdMoviemodeStatusGroup;

  /**
   * The NewGSensor set: a close ImageView, X and Y dot ImageViews, RelativeLayout axes and a
   * TextView value.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdNewGSensorClose;

  /**
   * The X dot for the NewGSensor set. It is separate from the Dv136 X dot, so moving one does not
   * move the other.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdNewGSensorDotX;

  /**
   * The Y dot for the NewGSensor set.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdNewGSensorDotY;

  /**
   * A RelativeLayout axis, the same type as the Dv136 axes.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdNewGSensorHorizontalAxis;

  /**
   * A TextView value. It is separate from the plain GSensor value TextView.
   */
  @NonNull
  public final TextView pixproappLvFrguiFuncosdNewGSensorValue;

  /**
   * A RelativeLayout axis, the same type as the horizontal one above.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdNewGSensorVerticalAxis;

  /**
   * An ImageView resolved from R.id.pixproapp_lv_frgui_funcosd_nosdcard.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdNosdcard;

  /**
   * An ImageView resolved from R.id.pixproapp_lv_frgui_funcosd_openfuncmenu. It is separate from
   * the Closefuncmenu view.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdOpenfuncmenu;

  /**
   * An ImageView whose id is spelled openslidmenu.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdOpenslidmenu;

  /**
   * A single ImageView. The Opmodelist fields after it hold the related list views in landscape
   * and portrait form.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdOpmode;

  /**
   * The FrameLayout group for the Opmodelist views. The shape is the same as the ForDV122 list
   * fields, so code written for one list can follow the same steps for the other.
   */
  @NonNull
  public final FrameLayout pixproappLvFrguiFuncosdOpmodelistGroup;

  /**
   * The landscape LinearLayout container. Entries added here are separate from those in the
   * portrait container.
   */
  @NonNull
  public final LinearLayout pixproappLvFrguiFuncosdOpmodelistLandspcapeContainer;

  /**
   * A HorizontalScrollView, so it accepts only one direct child. Entries belong in the
   * LinearLayout container.
   */
  @NonNull
  public final HorizontalScrollView pixproappLvFrguiFuncosdOpmodelistLandspcapeMain;

  /**
   * The portrait LinearLayout container.
   */
  @NonNull
  public final LinearLayout pixproappLvFrguiFuncosdOpmodelistPortraitContainer;

  /**
   * A ScrollView with a single direct child. It scrolls vertically.
   */
  @NonNull
  public final ScrollView pixproappLvFrguiFuncosdOpmodelistPortraitMain;

  /**
   * The Optionbar fields are three TextViews (Cur, Down, Top), three ImageViews (Max, Min, Range)
   * and two RelativeLayouts (Group, ValueGroup).
   */
  @NonNull
  public final TextView pixproappLvFrguiFuncosdOptionbarCurValue;

  /**
   * A TextView in the Optionbar set. Its text is independent of the Cur and Top TextViews.
   */
  @NonNull
  public final TextView pixproappLvFrguiFuncosdOptionbarDownValue;

  /**
   * The outer RelativeLayout of the Optionbar set. It is a different view from ValueGroup.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdOptionbarGroup;

  /**
   * An ImageView in the Optionbar set. Max and Min are separate views and must be set one by one.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdOptionbarMax;

  /**
   * An ImageView resolved from R.id.pixproapp_lv_frgui_funcosd_optionbar_min.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdOptionbarMin;

  /**
   * An ImageView resolved from R.id.pixproapp_lv_frgui_funcosd_optionbar_range.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdOptionbarRange;

  /**
   * The third Optionbar TextView.
   */
  @NonNull
  public final TextView pixproappLvFrguiFuncosdOptionbarTopValue;

  /**
   * A RelativeLayout distinct from the Optionbar group. Hiding it affects only the views nested
   * inside it.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdOptionbarValueGroup;

  /**
   * Ev has only a current-value ImageView and a group. Unlike Iso, Selftime and Wb, it has no list
   * container or list scroll view, so list-filling code written for those three has no Ev
   * counterpart here.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdOptionmenuEvCurrentValue;

  /**
   * A RelativeLayout group for the Ev entry.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdOptionmenuEvGroup;

  /**
   * A LinearLayout that can hold the Optionmenu groups in a row or column. Their actual parentage
   * comes from the layout resource.
   */
  @NonNull
  public final LinearLayout pixproappLvFrguiFuncosdOptionmenuGroup;

  /**
   * The Iso, Selftime and Wb sets each have a current-value ImageView, a RelativeLayout group, a
   * LinearLayout list container and a HorizontalScrollView list group.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdOptionmenuIsoCurrentValue;

  /**
   * The Iso RelativeLayout group.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdOptionmenuIsoGroup;

  /**
   * The Iso LinearLayout. Runtime list entries can be added here because a LinearLayout takes many
   * children.
   */
  @NonNull
  public final LinearLayout pixproappLvFrguiFuncosdOptionmenuIsoListContainer;

  /**
   * A HorizontalScrollView. Despite the name ListGroup it accepts only one direct child.
   */
  @NonNull
  public final HorizontalScrollView pixproappLvFrguiFuncosdOptionmenuIsoListGroup;

  /**
   * The Selftime current-value ImageView, with the same role in its set as the Iso one.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdOptionmenuSelftimeCurrentValue;

  /**
   * The Selftime RelativeLayout group.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdOptionmenuSelftimeGroup;

  /**
   * The Selftime LinearLayout list container.
   */
  @NonNull
  public final LinearLayout pixproappLvFrguiFuncosdOptionmenuSelftimeListContainer;

  /**
   * The Selftime HorizontalScrollView. Its one-child limit is the same as the Iso one.
   */
  @NonNull
  public final HorizontalScrollView pixproappLvFrguiFuncosdOptionmenuSelftimeListGroup;

  /**
   * The Wb current-value ImageView.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdOptionmenuWbCurrentValue;

  /**
   * The Wb RelativeLayout group.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdOptionmenuWbGroup;

  /**
   * The Wb LinearLayout list container.
   */
  @NonNull
  public final LinearLayout pixproappLvFrguiFuncosdOptionmenuWbListContainer;

  /**
   * The Wb HorizontalScrollView list group.
   */
  @NonNull
  public final HorizontalScrollView pixproappLvFrguiFuncosdOptionmenuWbListGroup;

  /**
   * An ImageView whose id is spelled quicktocap_mode.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdQuicktocapMode;

  /**
   * An ImageView whose id is spelled quicktorec. It is separate from the Quicktocap view.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdQuicktorec;

  /**
   * A TextView that sits by name with the apertur content TextView. Each holds its own text.
   */
  @NonNull
  public final TextView pixproappLvFrguiFuncosdShutterContent;

  /**
   * The Stillmode status fields: two TextViews for capacities and several ImageViews. The Movie
   * ones carry the Stillmode prefix in their names and are not the Moviemode status group.
   */
  @NonNull
  public final TextView pixproappLvFrguiFuncosdStillmodeStatusCapCapacity;

  /**
   * An ImageView resolved from R.id.pixproapp_lv_frgui_funcosd_stillmode_status_cssize.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdStillmodeStatusCssize;

  /**
   * The Stillmode RelativeLayout group. It is separate from the Moviemode status group, so showing
   * one does not hide the other.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdStillmodeStatusGroup;

  /**
   * An ImageView under the Stillmode status prefix, resolved from the movie_aspectratio id.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdStillmodeStatusMovieAspectratio;

  /**
   * A TextView under the Stillmode status prefix. Its text is separate from the CapCapacity
   * TextView.
   */
  @NonNull
  public final TextView pixproappLvFrguiFuncosdStillmodeStatusMovieCapacity;

  /**
   * An ImageView resolved from the movie_framerate id.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdStillmodeStatusMovieFramerate;

  /**
   * An ImageView resolved from the moviesize id.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdStillmodeStatusMoviesize;

  /**
   * A RelativeLayout whose id is spelled top_group.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdTopGroup;

  /**
   * The Touchfocus set follows the Flash pattern: a TextView content, a RelativeLayout group and
   * an ImageView icon.
   */
  @NonNull
  public final TextView pixproappLvFrguiFuncosdTouchfocusContent;

  /**
   * The Touchfocus RelativeLayout group.
   */
  @NonNull
  public final RelativeLayout pixproappLvFrguiFuncosdTouchfocusGroup;

  /**
   * The Touchfocus ImageView icon.
   */
  @NonNull
  public final ImageView pixproappLvFrguiFuncosdTouchfocusIcon;

  /**
   * The last field in name order, and the last view bind checks before it builds the binding.
   */
  @NonNull
  public final ImageView pixproappLvFrguiThumbnail;

  /**
   * Private, so bind is the only way to build an instance. The parameter order must match both the
   * field assignments and the argument list in bind. Swapping two arguments of the same type would
   * compile yet wire the wrong views.
   */
  private PixproappCommonLvFrguiFunctionOsdBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView barPoint, @NonNull FrameLayout pixproappLvFrguiDscactionActiongp,
      @NonNull ImageView pixproappLvFrguiDscactionCaptureInRecording,
      @NonNull TextView pixproappLvFrguiDscactionCurRecordingTime,
      @NonNull RelativeLayout pixproappLvFrguiDscactionRecordingOsd,
      @NonNull ImageView pixproappLvFrguiDscationCancelSelftimeAnimation,
      @NonNull ImageView pixproappLvFrguiDscationCancelSelftimeCap,
      @NonNull RelativeLayout pixproappLvFrguiDscationCancelSelftimeGroup,
      @NonNull ImageView pixproappLvFrguiDscationCapture,
      @NonNull ImageView pixproappLvFrguiDscationStartRecord,
      @NonNull ImageView pixproappLvFrguiDscationStopRecord,
      @NonNull ImageView pixproappLvFrguiFovmodeForDV122,
      @NonNull FrameLayout pixproappLvFrguiFovmodelistGroupForDV122,
      @NonNull LinearLayout pixproappLvFrguiFovmodelistLandspcapeContainerForDV122,
      @NonNull HorizontalScrollView pixproappLvFrguiFovmodelistLandspcapeMainForDV122,
      @NonNull LinearLayout pixproappLvFrguiFovmodelistPortraitContainerForDV122,
      @NonNull ScrollView pixproappLvFrguiFovmodelistPortraitMainForDV122,
      @NonNull TextView pixproappLvFrguiFuncosdAperturContent,
      @NonNull LinearLayout pixproappLvFrguiFuncosdApertureShutterGroup,
      @NonNull ImageView pixproappLvFrguiFuncosdBatteryState,
      @NonNull ImageView pixproappLvFrguiFuncosdClosefuncmenu,
      @NonNull ImageView pixproappLvFrguiFuncosdColorfilter,
      @NonNull ImageView pixproappLvFrguiFuncosdDv136GSensorDotX,
      @NonNull ImageView pixproappLvFrguiFuncosdDv136GSensorDotY,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdDv136GSensorHorizontalAxis,
      @NonNull ImageView pixproappLvFrguiFuncosdDv136GSensorHorizontalContent,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdDv136GSensorVerticalAxis,
      @NonNull ImageView pixproappLvFrguiFuncosdDv136GSensorVerticalContent,
      @NonNull ImageView pixproappLvFrguiFuncosdEisOrOis,
      @NonNull TextView pixproappLvFrguiFuncosdFlashContent,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdFlashGroup,
      @NonNull ImageView pixproappLvFrguiFuncosdFlashIcon,
      @NonNull ImageView pixproappLvFrguiFuncosdGSensorClose,
      @NonNull ImageView pixproappLvFrguiFuncosdGSensorDot,
      @NonNull ImageView pixproappLvFrguiFuncosdGSensorHorizontalAxis,
      @NonNull TextView pixproappLvFrguiFuncosdGSensorValue,
      @NonNull ImageView pixproappLvFrguiFuncosdGSensorVerticalAxis,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdLevelsensorGp,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdMain,
      @NonNull FrameLayout pixproappLvFrguiFuncosdModeStatusGroup,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdMoviemodeStatusGroup,
      @NonNull ImageView pixproappLvFrguiFuncosdNewGSensorClose,
      @NonNull ImageView pixproappLvFrguiFuncosdNewGSensorDotX,
      @NonNull ImageView pixproappLvFrguiFuncosdNewGSensorDotY,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdNewGSensorHorizontalAxis,
      @NonNull TextView pixproappLvFrguiFuncosdNewGSensorValue,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdNewGSensorVerticalAxis,
      @NonNull ImageView pixproappLvFrguiFuncosdNosdcard,
      @NonNull ImageView pixproappLvFrguiFuncosdOpenfuncmenu,
      @NonNull ImageView pixproappLvFrguiFuncosdOpenslidmenu,
      @NonNull ImageView pixproappLvFrguiFuncosdOpmode,
      @NonNull FrameLayout pixproappLvFrguiFuncosdOpmodelistGroup,
      @NonNull LinearLayout pixproappLvFrguiFuncosdOpmodelistLandspcapeContainer,
      @NonNull HorizontalScrollView pixproappLvFrguiFuncosdOpmodelistLandspcapeMain,
      @NonNull LinearLayout pixproappLvFrguiFuncosdOpmodelistPortraitContainer,
      @NonNull ScrollView pixproappLvFrguiFuncosdOpmodelistPortraitMain,
      @NonNull TextView pixproappLvFrguiFuncosdOptionbarCurValue,
      @NonNull TextView pixproappLvFrguiFuncosdOptionbarDownValue,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdOptionbarGroup,
      @NonNull ImageView pixproappLvFrguiFuncosdOptionbarMax,
      @NonNull ImageView pixproappLvFrguiFuncosdOptionbarMin,
      @NonNull ImageView pixproappLvFrguiFuncosdOptionbarRange,
      @NonNull TextView pixproappLvFrguiFuncosdOptionbarTopValue,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdOptionbarValueGroup,
      @NonNull ImageView pixproappLvFrguiFuncosdOptionmenuEvCurrentValue,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdOptionmenuEvGroup,
      @NonNull LinearLayout pixproappLvFrguiFuncosdOptionmenuGroup,
      @NonNull ImageView pixproappLvFrguiFuncosdOptionmenuIsoCurrentValue,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdOptionmenuIsoGroup,
      @NonNull LinearLayout pixproappLvFrguiFuncosdOptionmenuIsoListContainer,
      @NonNull HorizontalScrollView pixproappLvFrguiFuncosdOptionmenuIsoListGroup,
      @NonNull ImageView pixproappLvFrguiFuncosdOptionmenuSelftimeCurrentValue,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdOptionmenuSelftimeGroup,
      @NonNull LinearLayout pixproappLvFrguiFuncosdOptionmenuSelftimeListContainer,
      @NonNull HorizontalScrollView pixproappLvFrguiFuncosdOptionmenuSelftimeListGroup,
      @NonNull ImageView pixproappLvFrguiFuncosdOptionmenuWbCurrentValue,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdOptionmenuWbGroup,
      @NonNull LinearLayout pixproappLvFrguiFuncosdOptionmenuWbListContainer,
      @NonNull HorizontalScrollView pixproappLvFrguiFuncosdOptionmenuWbListGroup,
      @NonNull ImageView pixproappLvFrguiFuncosdQuicktocapMode,
      @NonNull ImageView pixproappLvFrguiFuncosdQuicktorec,
      @NonNull TextView pixproappLvFrguiFuncosdShutterContent,
      @NonNull TextView pixproappLvFrguiFuncosdStillmodeStatusCapCapacity,
      @NonNull ImageView pixproappLvFrguiFuncosdStillmodeStatusCssize,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdStillmodeStatusGroup,
      @NonNull ImageView pixproappLvFrguiFuncosdStillmodeStatusMovieAspectratio,
      @NonNull TextView pixproappLvFrguiFuncosdStillmodeStatusMovieCapacity,
      @NonNull ImageView pixproappLvFrguiFuncosdStillmodeStatusMovieFramerate,
      @NonNull ImageView pixproappLvFrguiFuncosdStillmodeStatusMoviesize,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdTopGroup,
      @NonNull TextView pixproappLvFrguiFuncosdTouchfocusContent,
      @NonNull RelativeLayout pixproappLvFrguiFuncosdTouchfocusGroup,
      @NonNull ImageView pixproappLvFrguiFuncosdTouchfocusIcon,
      @NonNull ImageView pixproappLvFrguiThumbnail) {
    // The body only assigns, with no checks. @NonNull is an annotation for tools and is not
    // enforced at runtime, so non-null values rest entirely on bind's lookups.
    this.rootView = rootView;
    this.barPoint = barPoint;
    this.pixproappLvFrguiDscactionActiongp = pixproappLvFrguiDscactionActiongp;
    this.pixproappLvFrguiDscactionCaptureInRecording = pixproappLvFrguiDscactionCaptureInRecording;
    this.pixproappLvFrguiDscactionCurRecordingTime = pixproappLvFrguiDscactionCurRecordingTime;
    this.pixproappLvFrguiDscactionRecordingOsd = pixproappLvFrguiDscactionRecordingOsd;
    this.pixproappLvFrguiDscationCancelSelftimeAnimation = pixproappLvFrguiDscationCancelSelftimeAnimation;
    this.pixproappLvFrguiDscationCancelSelftimeCap = pixproappLvFrguiDscationCancelSelftimeCap;
    this.pixproappLvFrguiDscationCancelSelftimeGroup = pixproappLvFrguiDscationCancelSelftimeGroup;
    this.pixproappLvFrguiDscationCapture = pixproappLvFrguiDscationCapture;
    this.pixproappLvFrguiDscationStartRecord = pixproappLvFrguiDscationStartRecord;
    this.pixproappLvFrguiDscationStopRecord = pixproappLvFrguiDscationStopRecord;
    this.pixproappLvFrguiFovmodeForDV122 = pixproappLvFrguiFovmodeForDV122;
    this.pixproappLvFrguiFovmodelistGroupForDV122 = pixproappLvFrguiFovmodelistGroupForDV122;
    this.pixproappLvFrguiFovmodelistLandspcapeContainerForDV122 = pixproappLvFrguiFovmodelistLandspcapeContainerForDV122;
    // Each assignment copies a reference, so the field and the view in the tree are the same
    // object.
    this.pixproappLvFrguiFovmodelistLandspcapeMainForDV122= pixproappLvFrguiFovmodelistLandspcapeMainForDV122;
    this.pixproappLvFrguiFovmodelistPortraitContainerForDV122 = pixproappLvFrguiFovmodelistPortraitContainerForDV122;
    this.pixproappLvFrguiFovmodelistPortraitMainForDV122 = pixproappLvFrguiFovmodelistPortraitMainForDV122;
    this.pixproappLvFrguiFuncosdAperturContent = pixproappLvFrguiFuncosdAperturContent;
    this.pixproappLvFrguiFuncosdApertureShutterGroup = pixproappLvFrguiFuncosdApertureShutterGroup;
    this.pixproappLvFrguiFuncosdBatteryState = pixproappLvFrguiFuncosdBatteryState;
    this.pixproappLvFrguiFuncosdClosefuncmenu = pixproappLvFrguiFuncosdClosefuncmenu;
    this.pixproappLvFrguiFuncosdColorfilter = pixproappLvFrguiFuncosdColorfilter;
    this.pixproappLvFrguiFuncosdDv136GSensorDotX = pixproappLvFrguiFuncosdDv136GSensorDotX;
    this.pixproappLvFrguiFuncosdDv136GSensorDotY = pixproappLvFrguiFuncosdDv136GSensorDotY;
    this.pixproappLvFrguiFuncosdDv136GSensorHorizontalAxis = pixproappLvFrguiFuncosdDv136GSensorHorizontalAxis;
    this.pixproappLvFrguiFuncosdDv136GSensorHorizontalContent = pixproappLvFrguiFuncosdDv136GSensorHorizontalContent;
    this.pixproappLvFrguiFuncosdDv136GSensorVerticalAxis = pixproappLvFrguiFuncosdDv136GSensorVerticalAxis;
    this.pixproappLvFrguiFuncosdDv136GSensorVerticalContent = pixproappLvFrguiFuncosdDv136GSensorVerticalContent;
    this.pixproappLvFrguiFuncosdEisOrOis = pixproappLvFrguiFuncosdEisOrOis;
    this.pixproappLvFrguiFuncosdFlashContent = pixproappLvFrguiFuncosdFlashContent;
    this.pixproappLvFrguiFuncosdFlashGroup = pixproappLvFrguiFuncosdFlashGroup;
    this.pixproappLvFrguiFuncosdFlashIcon = pixproappLvFrguiFuncosdFlashIcon;
    this.pixproappLvFrguiFuncosdGSensorClose = pixproappLvFrguiFuncosdGSensorClose;
    this.pixproappLvFrguiFuncosdGSensorDot = pixproappLvFrguiFuncosdGSensorDot;
    this.pixproappLvFrguiFuncosdGSensorHorizontalAxis = pixproappLvFrguiFuncosdGSensorHorizontalAxis;
    this.pixproappLvFrguiFuncosdGSensorValue = pixproappLvFrguiFuncosdGSensorValue;
    this.pixproappLvFrguiFuncosdGSensorVerticalAxis = pixproappLvFrguiFuncosdGSensorVerticalAxis;
    this.pixproappLvFrguiFuncosdLevelsensorGp = pixproappLvFrguiFuncosdLevelsensorGp;
    this.pixproappLvFrguiFuncosdMain = pixproappLvFrguiFuncosdMain;
    this.pixproappLvFrguiFuncosdModeStatusGroup = pixproappLvFrguiFuncosdModeStatusGroup;
    this.pixproappLvFrguiFuncosdMoviemodeStatusGroup = pixproappLvFrguiFuncosdMoviemodeStatusGroup;
    this.pixproappLvFrguiFuncosdNewGSensorClose = pixproappLvFrguiFuncosdNewGSensorClose;
    this.pixproappLvFrguiFuncosdNewGSensorDotX = pixproappLvFrguiFuncosdNewGSensorDotX;
    this.pixproappLvFrguiFuncosdNewGSensorDotY = pixproappLvFrguiFuncosdNewGSensorDotY;
    this.pixproappLvFrguiFuncosdNewGSensorHorizontalAxis = pixproappLvFrguiFuncosdNewGSensorHorizontalAxis;
    this.pixproappLvFrguiFuncosdNewGSensorValue = pixproappLvFrguiFuncosdNewGSensorValue;
    this.pixproappLvFrguiFuncosdNewGSensorVerticalAxis = pixproappLvFrguiFuncosdNewGSensorVerticalAxis;
    this.pixproappLvFrguiFuncosdNosdcard = pixproappLvFrguiFuncosdNosdcard;
    this.pixproappLvFrguiFuncosdOpenfuncmenu = pixproappLvFrguiFuncosdOpenfuncmenu;
    this.pixproappLvFrguiFuncosdOpenslidmenu = pixproappLvFrguiFuncosdOpenslidmenu;
    this.pixproappLvFrguiFuncosdOpmode = pixproappLvFrguiFuncosdOpmode;
    this.pixproappLvFrguiFuncosdOpmodelistGroup = pixproappLvFrguiFuncosdOpmodelistGroup;
    this.pixproappLvFrguiFuncosdOpmodelistLandspcapeContainer = pixproappLvFrguiFuncosdOpmodelistLandspcapeContainer;
    this.pixproappLvFrguiFuncosdOpmodelistLandspcapeMain = pixproappLvFrguiFuncosdOpmodelistLandspcapeMain;
    this.pixproappLvFrguiFuncosdOpmodelistPortraitContainer = pixproappLvFrguiFuncosdOpmodelistPortraitContainer;
    this.pixproappLvFrguiFuncosdOpmodelistPortraitMain = pixproappLvFrguiFuncosdOpmodelistPortraitMain;
    this.pixproappLvFrguiFuncosdOptionbarCurValue = pixproappLvFrguiFuncosdOptionbarCurValue;
    this.pixproappLvFrguiFuncosdOptionbarDownValue = pixproappLvFrguiFuncosdOptionbarDownValue;
    this.pixproappLvFrguiFuncosdOptionbarGroup = pixproappLvFrguiFuncosdOptionbarGroup;
    this.pixproappLvFrguiFuncosdOptionbarMax = pixproappLvFrguiFuncosdOptionbarMax;
    this.pixproappLvFrguiFuncosdOptionbarMin = pixproappLvFrguiFuncosdOptionbarMin;
    this.pixproappLvFrguiFuncosdOptionbarRange = pixproappLvFrguiFuncosdOptionbarRange;
    this.pixproappLvFrguiFuncosdOptionbarTopValue = pixproappLvFrguiFuncosdOptionbarTopValue;
    this.pixproappLvFrguiFuncosdOptionbarValueGroup = pixproappLvFrguiFuncosdOptionbarValueGroup;
    this.pixproappLvFrguiFuncosdOptionmenuEvCurrentValue = pixproappLvFrguiFuncosdOptionmenuEvCurrentValue;
    this.pixproappLvFrguiFuncosdOptionmenuEvGroup = pixproappLvFrguiFuncosdOptionmenuEvGroup;
    this.pixproappLvFrguiFuncosdOptionmenuGroup = pixproappLvFrguiFuncosdOptionmenuGroup;
    this.pixproappLvFrguiFuncosdOptionmenuIsoCurrentValue = pixproappLvFrguiFuncosdOptionmenuIsoCurrentValue;
    this.pixproappLvFrguiFuncosdOptionmenuIsoGroup = pixproappLvFrguiFuncosdOptionmenuIsoGroup;
    this.pixproappLvFrguiFuncosdOptionmenuIsoListContainer = pixproappLvFrguiFuncosdOptionmenuIsoListContainer;
    this.pixproappLvFrguiFuncosdOptionmenuIsoListGroup = pixproappLvFrguiFuncosdOptionmenuIsoListGroup;
    this.pixproappLvFrguiFuncosdOptionmenuSelftimeCurrentValue = pixproappLvFrguiFuncosdOptionmenuSelftimeCurrentValue;
    this.pixproappLvFrguiFuncosdOptionmenuSelftimeGroup = pixproappLvFrguiFuncosdOptionmenuSelftimeGroup;
    this.pixproappLvFrguiFuncosdOptionmenuSelftimeListContainer = pixproappLvFrguiFuncosdOptionmenuSelftimeListContainer;
    this.pixproappLvFrguiFuncosdOptionmenuSelftimeListGroup = pixproappLvFrguiFuncosdOptionmenuSelftimeListGroup;
    this.pixproappLvFrguiFuncosdOptionmenuWbCurrentValue = pixproappLvFrguiFuncosdOptionmenuWbCurrentValue;
    this.pixproappLvFrguiFuncosdOptionmenuWbGroup = pixproappLvFrguiFuncosdOptionmenuWbGroup;
    this.pixproappLvFrguiFuncosdOptionmenuWbListContainer = pixproappLvFrguiFuncosdOptionmenuWbListContainer;
    this.pixproappLvFrguiFuncosdOptionmenuWbListGroup = pixproappLvFrguiFuncosdOptionmenuWbListGroup;
    this.pixproappLvFrguiFuncosdQuicktocapMode = pixproappLvFrguiFuncosdQuicktocapMode;
    this.pixproappLvFrguiFuncosdQuicktorec = pixproappLvFrguiFuncosdQuicktorec;
    this.pixproappLvFrguiFuncosdShutterContent = pixproappLvFrguiFuncosdShutterContent;
    this.pixproappLvFrguiFuncosdStillmodeStatusCapCapacity = pixproappLvFrguiFuncosdStillmodeStatusCapCapacity;
    this.pixproappLvFrguiFuncosdStillmodeStatusCssize = pixproappLvFrguiFuncosdStillmodeStatusCssize;
    this.pixproappLvFrguiFuncosdStillmodeStatusGroup = pixproappLvFrguiFuncosdStillmodeStatusGroup;
    this.pixproappLvFrguiFuncosdStillmodeStatusMovieAspectratio = pixproappLvFrguiFuncosdStillmodeStatusMovieAspectratio;
    this.pixproappLvFrguiFuncosdStillmodeStatusMovieCapacity = pixproappLvFrguiFuncosdStillmodeStatusMovieCapacity;
    this.pixproappLvFrguiFuncosdStillmodeStatusMovieFramerate = pixproappLvFrguiFuncosdStillmodeStatusMovieFramerate;
    this.pixproappLvFrguiFuncosdStillmodeStatusMoviesize = pixproappLvFrguiFuncosdStillmodeStatusMoviesize;
    this.pixproappLvFrguiFuncosdTopGroup = pixproappLvFrguiFuncosdTopGroup;
    this.pixproappLvFrguiFuncosdTouchfocusContent = pixproappLvFrguiFuncosdTouchfocusContent;
    this.pixproappLvFrguiFuncosdTouchfocusGroup = pixproappLvFrguiFuncosdTouchfocusGroup;
    this.pixproappLvFrguiFuncosdTouchfocusIcon = pixproappLvFrguiFuncosdTouchfocusIcon;
    // After this line every field is set. Being final, none of them can be reassigned later.
    this.pixproappLvFrguiThumbnail = pixproappLvFrguiThumbnail;
  }

  /**
   * Fulfils ViewBinding.getRoot with a narrower return type, RelativeLayout. Java allows this
   * because the covariant override still returns a View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object on each call. It is the view bind received, so callers can add it to
    // a parent or pass it to setContentView.
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the layout's root element are not turned into
   * LayoutParams. Whoever later adds the root to a container has to supply or accept default
   * params.
   */
  @NonNull
  public static PixproappCommonLvFrguiFunctionOsdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes attachToParent as false, so the null parent is never dereferenced on this path.
    return inflate(inflater, null, false);
  }

  /**
   * The parent is optional. When attachToParent is true it must not be null, because
   * parent.addView would then throw NullPointerException.
   */
  @NonNull
  public static PixproappCommonLvFrguiFunctionOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from returning the parent. It returns the layout's own
    // root instead, which bind needs, while the parent still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.pixproapp_common_lv_frgui_function_osd, parent, false);
    // Attaching happens only after inflation succeeds. A layout resource that fails to inflate
    // never reaches the parent.
    if (attachToParent) {
      // Adds the root as the last child of parent. The LayoutParams made from the parent during
      // inflation come with it.
      parent.addView(root);
    }
    // bind may throw after the root has already been added to parent above. The view then stays
    // attached even though no binding is returned.
    return bind(root);
  }

  /**
   * Accepts any View, but returns normally only when every required id is found below it and the
   * view itself is a RelativeLayout. Calling it again on the same root returns a new binding whose
   * fields point at the same view objects.
   */
  @NonNull
  public static PixproappCommonLvFrguiFunctionOsdBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup failed, which the error message below uses.
    int id;
    // A labelled block, not a loop. Each failed lookup breaks out to the throw at the end, while
    // full success returns from inside the block. The later String with the same name is legal
    // because labels and variables use separate namespaces.
    missingId: {
      // Lookups go in alphabetical order of resource name, starting with bar_point. If several ids
      // are missing, only the first in this order is reported.
      id = R.id.bar_point;
      // ViewBindings.findChildViewById searches the root's children and returns null if nothing
      // has the id. It is generic, so the result is cast to ImageView at this assignment.
      ImageView barPoint = ViewBindings.findChildViewById(rootView, id);
      // The null check covers only absence. A view that exists with the wrong class throws
      // ClassCastException at the assignment above, not the missing-id exception.
      if (barPoint == null) {
        // Leaves the block at once, skipping every later lookup. Example: if bar_point is absent,
        // id is R.id.bar_point and no other id is checked.
        break missingId;
      }

      // Each step first stores its id in the shared variable and then looks it up. Keeping that
      // order is what makes the error message name the right id.
      id = R.id.pixproapp_lv_frgui_dscaction_actiongp;
      FrameLayout pixproappLvFrguiDscactionActiongp = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiDscactionActiongp == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_dscaction_capture_in_recording;
      // The declared local type sets the cast. Changing this view's class in the layout resource
      // means changing this type, the field type and the constructor parameter together.
      ImageView pixproappLvFrguiDscactionCaptureInRecording = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiDscactionCaptureInRecording == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_dscaction_cur_recording_time;
      TextView pixproappLvFrguiDscactionCurRecordingTime = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiDscactionCurRecordingTime == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_dscaction_recording_osd;
      // A RelativeLayout result here is a container. The lookup still succeeds if it has no
      // children, because only the id is checked.
      RelativeLayout pixproappLvFrguiDscactionRecordingOsd = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiDscactionRecordingOsd == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_dscation_cancel_selftime_animation;
      ImageView pixproappLvFrguiDscationCancelSelftimeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiDscationCancelSelftimeAnimation == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_dscation_cancel_selftime_cap;
      ImageView pixproappLvFrguiDscationCancelSelftimeCap = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiDscationCancelSelftimeCap == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_dscation_cancel_selftime_group;
      RelativeLayout pixproappLvFrguiDscationCancelSelftimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiDscationCancelSelftimeGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_dscation_capture;
      ImageView pixproappLvFrguiDscationCapture = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiDscationCapture == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_dscation_start_record;
      ImageView pixproappLvFrguiDscationStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiDscationStartRecord == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_dscation_stop_record;
      ImageView pixproappLvFrguiDscationStopRecord = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiDscationStopRecord == null) {
        break missingId;
      }

      // R.id field names are spelled exactly as the resource names, including the uppercase DV122
      // suffix, so the layout's id must use the same case.
      id = R.id.pixproapp_lv_frgui_fovmode_for_DV122;
      ImageView pixproappLvFrguiFovmodeForDV122 = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFovmodeForDV122 == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_fovmodelist_group_for_DV122;
      FrameLayout pixproappLvFrguiFovmodelistGroupForDV122 = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFovmodelistGroupForDV122 == null) {
        break missingId;
      }

      // The id keeps the landspcape spelling, and the R.id field with it, so a layout id spelled
      // another way would not match and bind would throw here.
      id = R.id.pixproapp_lv_frgui_fovmodelist_landspcape_container_for_DV122;
      LinearLayout pixproappLvFrguiFovmodelistLandspcapeContainerForDV122 = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFovmodelistLandspcapeContainerForDV122 == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_fovmodelist_landspcape_main_for_DV122;
      HorizontalScrollView pixproappLvFrguiFovmodelistLandspcapeMainForDV122 = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFovmodelistLandspcapeMainForDV122 == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_fovmodelist_portrait_container_for_DV122;
      LinearLayout pixproappLvFrguiFovmodelistPortraitContainerForDV122 = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFovmodelistPortraitContainerForDV122 == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_fovmodelist_portrait_main_for_DV122;
      ScrollView pixproappLvFrguiFovmodelistPortraitMainForDV122 = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFovmodelistPortraitMainForDV122 == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_apertur_content;
      TextView pixproappLvFrguiFuncosdAperturContent = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdAperturContent == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_aperture_shutter_group;
      LinearLayout pixproappLvFrguiFuncosdApertureShutterGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdApertureShutterGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_battery_state;
      ImageView pixproappLvFrguiFuncosdBatteryState = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdBatteryState == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_closefuncmenu;
      ImageView pixproappLvFrguiFuncosdClosefuncmenu = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdClosefuncmenu == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_colorfilter;
      ImageView pixproappLvFrguiFuncosdColorfilter = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdColorfilter == null) {
        break missingId;
      }

      // Ids starting dv136_g_sensor come before eis_or_ois in alphabetical order, which is why the
      // Dv136 lookups happen at this point.
      id = R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_dot_x;
      ImageView pixproappLvFrguiFuncosdDv136GSensorDotX = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdDv136GSensorDotX == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_dot_y;
      ImageView pixproappLvFrguiFuncosdDv136GSensorDotY = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdDv136GSensorDotY == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_horizontal_axis;
      RelativeLayout pixproappLvFrguiFuncosdDv136GSensorHorizontalAxis = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdDv136GSensorHorizontalAxis == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_horizontal_content;
      ImageView pixproappLvFrguiFuncosdDv136GSensorHorizontalContent = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdDv136GSensorHorizontalContent == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_vertical_axis;
      RelativeLayout pixproappLvFrguiFuncosdDv136GSensorVerticalAxis = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdDv136GSensorVerticalAxis == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_dv136_g_sensor_vertical_content;
      ImageView pixproappLvFrguiFuncosdDv136GSensorVerticalContent = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdDv136GSensorVerticalContent == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_eis_or_ois;
      ImageView pixproappLvFrguiFuncosdEisOrOis = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdEisOrOis == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_flash_content;
      TextView pixproappLvFrguiFuncosdFlashContent = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdFlashContent == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_flash_group;
      RelativeLayout pixproappLvFrguiFuncosdFlashGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdFlashGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_flash_icon;
      ImageView pixproappLvFrguiFuncosdFlashIcon = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdFlashIcon == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_g_sensor_close;
      ImageView pixproappLvFrguiFuncosdGSensorClose = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdGSensorClose == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_g_sensor_dot;
      ImageView pixproappLvFrguiFuncosdGSensorDot = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdGSensorDot == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_g_sensor_horizontal_axis;
      ImageView pixproappLvFrguiFuncosdGSensorHorizontalAxis = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdGSensorHorizontalAxis == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_g_sensor_value;
      TextView pixproappLvFrguiFuncosdGSensorValue = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdGSensorValue == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_g_sensor_vertical_axis;
      ImageView pixproappLvFrguiFuncosdGSensorVerticalAxis = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdGSensorVerticalAxis == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_levelsensor_gp;
      RelativeLayout pixproappLvFrguiFuncosdLevelsensorGp = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdLevelsensorGp == null) {
        break missingId;
      }

      // Even a RelativeLayout with the same type as the root is searched among the root's
      // children, so this lookup does not return the root itself.
      id = R.id.pixproapp_lv_frgui_funcosd_main;
      RelativeLayout pixproappLvFrguiFuncosdMain = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdMain == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_mode_status_group;
      FrameLayout pixproappLvFrguiFuncosdModeStatusGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdModeStatusGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_moviemode_status_group;
      RelativeLayout pixproappLvFrguiFuncosdMoviemodeStatusGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdMoviemodeStatusGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_new_g_sensor_close;
      ImageView pixproappLvFrguiFuncosdNewGSensorClose = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdNewGSensorClose == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_new_g_sensor_dot_x;
      ImageView pixproappLvFrguiFuncosdNewGSensorDotX = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdNewGSensorDotX == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_new_g_sensor_dot_y;
      ImageView pixproappLvFrguiFuncosdNewGSensorDotY = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdNewGSensorDotY == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_new_g_sensor_horizontal_axis;
      RelativeLayout pixproappLvFrguiFuncosdNewGSensorHorizontalAxis = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdNewGSensorHorizontalAxis == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_new_g_sensor_value;
      TextView pixproappLvFrguiFuncosdNewGSensorValue = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdNewGSensorValue == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_new_g_sensor_vertical_axis;
      RelativeLayout pixproappLvFrguiFuncosdNewGSensorVerticalAxis = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdNewGSensorVerticalAxis == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_nosdcard;
      ImageView pixproappLvFrguiFuncosdNosdcard = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdNosdcard == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_openfuncmenu;
      ImageView pixproappLvFrguiFuncosdOpenfuncmenu = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOpenfuncmenu == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_openslidmenu;
      ImageView pixproappLvFrguiFuncosdOpenslidmenu = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOpenslidmenu == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_opmode;
      ImageView pixproappLvFrguiFuncosdOpmode = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOpmode == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_opmodelist_group;
      FrameLayout pixproappLvFrguiFuncosdOpmodelistGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOpmodelistGroup == null) {
        break missingId;
      }

      // Like the ForDV122 list ids, this uses the landspcape spelling. The R.id constant and the
      // layout resource must match exactly.
      id = R.id.pixproapp_lv_frgui_funcosd_opmodelist_landspcape_container;
      LinearLayout pixproappLvFrguiFuncosdOpmodelistLandspcapeContainer = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOpmodelistLandspcapeContainer == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_opmodelist_landspcape_main;
      HorizontalScrollView pixproappLvFrguiFuncosdOpmodelistLandspcapeMain = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOpmodelistLandspcapeMain == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_container;
      LinearLayout pixproappLvFrguiFuncosdOpmodelistPortraitContainer = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOpmodelistPortraitContainer == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_opmodelist_portrait_main;
      ScrollView pixproappLvFrguiFuncosdOpmodelistPortraitMain = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOpmodelistPortraitMain == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionbar_cur_value;
      TextView pixproappLvFrguiFuncosdOptionbarCurValue = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionbarCurValue == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionbar_down_value;
      TextView pixproappLvFrguiFuncosdOptionbarDownValue = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionbarDownValue == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionbar_group;
      RelativeLayout pixproappLvFrguiFuncosdOptionbarGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionbarGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionbar_max;
      ImageView pixproappLvFrguiFuncosdOptionbarMax = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionbarMax == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionbar_min;
      ImageView pixproappLvFrguiFuncosdOptionbarMin = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionbarMin == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionbar_range;
      ImageView pixproappLvFrguiFuncosdOptionbarRange = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionbarRange == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionbar_top_value;
      TextView pixproappLvFrguiFuncosdOptionbarTopValue = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionbarTopValue == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionbar_value_group;
      RelativeLayout pixproappLvFrguiFuncosdOptionbarValueGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionbarValueGroup == null) {
        break missingId;
      }

      // Ev gets only these two lookups. There are no ev list container or ev list group ids to
      // check.
      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_ev_current_value;
      ImageView pixproappLvFrguiFuncosdOptionmenuEvCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuEvCurrentValue == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_ev_group;
      RelativeLayout pixproappLvFrguiFuncosdOptionmenuEvGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuEvGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_group;
      LinearLayout pixproappLvFrguiFuncosdOptionmenuGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_current_value;
      ImageView pixproappLvFrguiFuncosdOptionmenuIsoCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuIsoCurrentValue == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_group;
      RelativeLayout pixproappLvFrguiFuncosdOptionmenuIsoGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuIsoGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_list_container;
      LinearLayout pixproappLvFrguiFuncosdOptionmenuIsoListContainer = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuIsoListContainer == null) {
        break missingId;
      }

      // HorizontalScrollView results are cast the same way. A ScrollView under this id would fail
      // the cast, since the two classes are not related by inheritance.
      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_iso_list_group;
      HorizontalScrollView pixproappLvFrguiFuncosdOptionmenuIsoListGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuIsoListGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_current_value;
      ImageView pixproappLvFrguiFuncosdOptionmenuSelftimeCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuSelftimeCurrentValue == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_group;
      RelativeLayout pixproappLvFrguiFuncosdOptionmenuSelftimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuSelftimeGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_list_container;
      LinearLayout pixproappLvFrguiFuncosdOptionmenuSelftimeListContainer = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuSelftimeListContainer == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_selftime_list_group;
      HorizontalScrollView pixproappLvFrguiFuncosdOptionmenuSelftimeListGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuSelftimeListGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_current_value;
      ImageView pixproappLvFrguiFuncosdOptionmenuWbCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuWbCurrentValue == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_group;
      RelativeLayout pixproappLvFrguiFuncosdOptionmenuWbGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuWbGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_list_container;
      LinearLayout pixproappLvFrguiFuncosdOptionmenuWbListContainer = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuWbListContainer == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_optionmenu_wb_list_group;
      HorizontalScrollView pixproappLvFrguiFuncosdOptionmenuWbListGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdOptionmenuWbListGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_quicktocap_mode;
      ImageView pixproappLvFrguiFuncosdQuicktocapMode = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdQuicktocapMode == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_quicktorec;
      ImageView pixproappLvFrguiFuncosdQuicktorec = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdQuicktorec == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_shutter_content;
      TextView pixproappLvFrguiFuncosdShutterContent = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdShutterContent == null) {
        break missingId;
      }

      // Stillmode status lookups run in alphabetical order: cap_capacity, cssize, group, then the
      // movie ids, and moviesize after movie_framerate.
      id = R.id.pixproapp_lv_frgui_funcosd_stillmode_status_cap_capacity;
      TextView pixproappLvFrguiFuncosdStillmodeStatusCapCapacity = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdStillmodeStatusCapCapacity == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_stillmode_status_cssize;
      ImageView pixproappLvFrguiFuncosdStillmodeStatusCssize = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdStillmodeStatusCssize == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_stillmode_status_group;
      RelativeLayout pixproappLvFrguiFuncosdStillmodeStatusGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdStillmodeStatusGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_stillmode_status_movie_aspectratio;
      ImageView pixproappLvFrguiFuncosdStillmodeStatusMovieAspectratio = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdStillmodeStatusMovieAspectratio == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_stillmode_status_movie_capacity;
      TextView pixproappLvFrguiFuncosdStillmodeStatusMovieCapacity = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdStillmodeStatusMovieCapacity == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_stillmode_status_movie_framerate;
      ImageView pixproappLvFrguiFuncosdStillmodeStatusMovieFramerate = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdStillmodeStatusMovieFramerate == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_stillmode_status_moviesize;
      ImageView pixproappLvFrguiFuncosdStillmodeStatusMoviesize = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdStillmodeStatusMoviesize == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_top_group;
      RelativeLayout pixproappLvFrguiFuncosdTopGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdTopGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_touchfocus_content;
      TextView pixproappLvFrguiFuncosdTouchfocusContent = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdTouchfocusContent == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_touchfocus_group;
      RelativeLayout pixproappLvFrguiFuncosdTouchfocusGroup = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdTouchfocusGroup == null) {
        break missingId;
      }

      id = R.id.pixproapp_lv_frgui_funcosd_touchfocus_icon;
      ImageView pixproappLvFrguiFuncosdTouchfocusIcon = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiFuncosdTouchfocusIcon == null) {
        break missingId;
      }

      // The final lookup. Reaching the constructor call means every required view was found.
      id = R.id.pixproapp_lv_frgui_thumbnail;
      ImageView pixproappLvFrguiThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (pixproappLvFrguiThumbnail == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all lookups pass. A root of another class
      // gives ClassCastException here, not the missing-id error.
      return new PixproappCommonLvFrguiFunctionOsdBinding((RelativeLayout) rootView, barPoint,
          pixproappLvFrguiDscactionActiongp, pixproappLvFrguiDscactionCaptureInRecording,
          pixproappLvFrguiDscactionCurRecordingTime, pixproappLvFrguiDscactionRecordingOsd,
          pixproappLvFrguiDscationCancelSelftimeAnimation, pixproappLvFrguiDscationCancelSelftimeCap,
          pixproappLvFrguiDscationCancelSelftimeGroup, pixproappLvFrguiDscationCapture,
          pixproappLvFrguiDscationStartRecord, pixproappLvFrguiDscationStopRecord,
          pixproappLvFrguiFovmodeForDV122, pixproappLvFrguiFovmodelistGroupForDV122,
          pixproappLvFrguiFovmodelistLandspcapeContainerForDV122,
          pixproappLvFrguiFovmodelistLandspcapeMainForDV122,
          pixproappLvFrguiFovmodelistPortraitContainerForDV122,
          pixproappLvFrguiFovmodelistPortraitMainForDV122, pixproappLvFrguiFuncosdAperturContent,
          pixproappLvFrguiFuncosdApertureShutterGroup, pixproappLvFrguiFuncosdBatteryState,
          pixproappLvFrguiFuncosdClosefuncmenu, pixproappLvFrguiFuncosdColorfilter,
          pixproappLvFrguiFuncosdDv136GSensorDotX, pixproappLvFrguiFuncosdDv136GSensorDotY,
          pixproappLvFrguiFuncosdDv136GSensorHorizontalAxis,
          pixproappLvFrguiFuncosdDv136GSensorHorizontalContent,
          pixproappLvFrguiFuncosdDv136GSensorVerticalAxis,
          pixproappLvFrguiFuncosdDv136GSensorVerticalContent, pixproappLvFrguiFuncosdEisOrOis,
          pixproappLvFrguiFuncosdFlashContent, pixproappLvFrguiFuncosdFlashGroup,
          pixproappLvFrguiFuncosdFlashIcon, pixproappLvFrguiFuncosdGSensorClose,
          pixproappLvFrguiFuncosdGSensorDot, pixproappLvFrguiFuncosdGSensorHorizontalAxis,
          pixproappLvFrguiFuncosdGSensorValue, pixproappLvFrguiFuncosdGSensorVerticalAxis,
          pixproappLvFrguiFuncosdLevelsensorGp, pixproappLvFrguiFuncosdMain,
          pixproappLvFrguiFuncosdModeStatusGroup, pixproappLvFrguiFuncosdMoviemodeStatusGroup,
          pixproappLvFrguiFuncosdNewGSensorClose, pixproappLvFrguiFuncosdNewGSensorDotX,
          pixproappLvFrguiFuncosdNewGSensorDotY, pixproappLvFrguiFuncosdNewGSensorHorizontalAxis,
          pixproappLvFrguiFuncosdNewGSensorValue, pixproappLvFrguiFuncosdNewGSensorVerticalAxis,
          pixproappLvFrguiFuncosdNosdcard, pixproappLvFrguiFuncosdOpenfuncmenu,
          pixproappLvFrguiFuncosdOpenslidmenu, pixproappLvFrguiFuncosdOpmode,
          pixproappLvFrguiFuncosdOpmodelistGroup,
          pixproappLvFrguiFuncosdOpmodelistLandspcapeContainer,
          pixproappLvFrguiFuncosdOpmodelistLandspcapeMain,
          pixproappLvFrguiFuncosdOpmodelistPortraitContainer,
          pixproappLvFrguiFuncosdOpmodelistPortraitMain, pixproappLvFrguiFuncosdOptionbarCurValue,
          pixproappLvFrguiFuncosdOptionbarDownValue, pixproappLvFrguiFuncosdOptionbarGroup,
          pixproappLvFrguiFuncosdOptionbarMax, pixproappLvFrguiFuncosdOptionbarMin,
          pixproappLvFrguiFuncosdOptionbarRange, pixproappLvFrguiFuncosdOptionbarTopValue,
          pixproappLvFrguiFuncosdOptionbarValueGroup,
          pixproappLvFrguiFuncosdOptionmenuEvCurrentValue, pixproappLvFrguiFuncosdOptionmenuEvGroup,
          pixproappLvFrguiFuncosdOptionmenuGroup,
          pixproappLvFrguiFuncosdOptionmenuIsoCurrentValue, pixproappLvFrguiFuncosdOptionmenuIsoGroup,
          pixproappLvFrguiFuncosdOptionmenuIsoListContainer,
          pixproappLvFrguiFuncosdOptionmenuIsoListGroup,
          pixproappLvFrguiFuncosdOptionmenuSelftimeCurrentValue,
          pixproappLvFrguiFuncosdOptionmenuSelftimeGroup,
          pixproappLvFrguiFuncosdOptionmenuSelftimeListContainer,
          pixproappLvFrguiFuncosdOptionmenuSelftimeListGroup,
          pixproappLvFrguiFuncosdOptionmenuWbCurrentValue, pixproappLvFrguiFuncosdOptionmenuWbGroup,
          pixproappLvFrguiFuncosdOptionmenuWbListContainer,
          pixproappLvFrguiFuncosdOptionmenuWbListGroup, pixproappLvFrguiFuncosdQuicktocapMode,
          pixproappLvFrguiFuncosdQuicktorec, pixproappLvFrguiFuncosdShutterContent,
          pixproappLvFrguiFuncosdStillmodeStatusCapCapacity,
          pixproappLvFrguiFuncosdStillmodeStatusCssize, pixproappLvFrguiFuncosdStillmodeStatusGroup,
          pixproappLvFrguiFuncosdStillmodeStatusMovieAspectratio,
          pixproappLvFrguiFuncosdStillmodeStatusMovieCapacity,
          pixproappLvFrguiFuncosdStillmodeStatusMovieFramerate,
          pixproappLvFrguiFuncosdStillmodeStatusMoviesize, pixproappLvFrguiFuncosdTopGroup,
          pixproappLvFrguiFuncosdTouchfocusContent, pixproappLvFrguiFuncosdTouchfocusGroup,
          pixproappLvFrguiFuncosdTouchfocusIcon, pixproappLvFrguiThumbnail);
    }
    // Reached only through a break, so id holds the first missing id. getResourceName turns it
    // into the full package:type/entry name, for example one ending in id/bar_point.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught here. It reaches whoever called bind, or inflate, so a layout
    // without one of these ids fails when it is bound rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
