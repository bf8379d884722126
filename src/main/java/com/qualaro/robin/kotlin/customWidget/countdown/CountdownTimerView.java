/*
 * Builds a countdown banner from a list of DynamicObject entries and keeps it ticking on the main
 * thread. The constructor inflates the template, then buildLayout reads each entry's title and
 * add-on config, styles the header and loads the banner image. Where several entries set the same
 * key, the last one wins. A runnable posted on the view's Handler every second rebuilds a
 * CountdownTimer from end_time, feeds its digits through updateText into the slide and blink
 * animations, and swaps to the image banner once the countdown has ended or no end_time was given.
 * Attaching and detaching the view pause and resume those ticks, and taps on the frame or banner
 * go to the listener set by setOnItemClickedListener.
 */
package com.qualaro.robin.kotlin.customWidget.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.model.DynamicObject;

import com.adrenalineoffroadoutfitters.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.utils.Translation;
import com.qualaro.utils.ViewUtils;
import com.qualaro.widget.CustomFrameLayoutAspectRatio;
import com.qualaro.widget.other.AspectRatioImageView;
import com.qualaro.widget.other.FontTextView;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * A RelativeLayout whose content comes from template_countdown_timer, inflated into itself; the
 * widget's state lives in the inflated views and the fields below, all set up once by the
 * constructor.
 */
public final class CountdownTimerView extends RelativeLayout {

    /**
     * Taken from the constructor's context and used once to inflate the template into this view.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read at tap time by both click handlers, so it can be set after construction; while it is
     * null, taps do nothing.
     */
    private CountdownTimerView.OnItemClickListener listener;
    /**
     * Created with the no-argument Handler, so it posts to the Looper of the constructing thread;
     * the constructor therefore has to run on a thread with a Looper, normally the main thread.
     */
    private Handler handler;
    /**
     * The once-a-second tick built at the end of buildLayout; it stays null if buildLayout fails
     * before that point.
     */
    private Runnable updateRunnable;
    /**
     * True from a detach until the next attach; while it is true no tick is pending, because
     * onDetachedFromWindow removed it.
     */
    private boolean ticksStopped;


    /**
     * Receives the DynamicObject built from the last entry's add-on config when the countdown
     * frame or the image banner is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(@NotNull DynamicObject object);
    }


    /**
     * Order matters: the inflater and handler must exist before buildLayout, which inflates with
     * the first and posts the first tick on the second. Until that tick runs one second later, the
     * template's own visibilities are what shows.
     */
    public CountdownTimerView(@Nullable Context context, @NotNull List<DynamicObject> dynamicObjects) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Intrinsics.checkExpressionValueIsNotNull(layoutInflater, "LayoutInflater.from(context)");
        this.inflater = layoutInflater;
        this.handler = new Handler();
        this.context = context;
        this.buildLayout(context, dynamicObjects);
    }

    /**
     * Sets the text, then the size in sp, then the colour, then bold. Each step can throw and the
     * catch only logs, so earlier steps stay applied. For example fontSize "16" gives 16 sp, while
     * "16px" fails Float.parseFloat and leaves the text set but size, colour and weight untouched.
     * The bold check is an exact, case-sensitive match on "bold".
     */
    private final void applyTextStyle(FontTextView txtview, String text, String fontSize, String fontType, String color) {
        try {
            txtview.setText(text);
            txtview.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(fontSize));
            txtview.setTextColor(Color.parseColor(color));
            if (Intrinsics.areEqual(fontType, "bold")) {
                txtview.setTypeface(txtview.getTypeface(), Typeface.BOLD);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
        }

    }

    /**
     * Runs once, from the constructor. One outer catch guards everything here, so any exception
     * that escapes the per-field catches below logs and leaves the view without click handlers or
     * a tick.
     */
    private final void buildLayout(Context context, List dynamicObjects) {
        try {

            // Defaults for when no entry supplies a value: empty title and end time, zero padding,
            // and padding on the sides only.
            String titleTxt = "";
            String endTime = "";
            int padding = 0;
            boolean showTopBottomPadding = false;
            // Ref holders let the listeners and runnable created below read whatever value the
            // loop leaves in them, since anonymous classes can only capture effectively final
            // locals.
            Ref.ObjectRef overlayTemplate = new Ref.ObjectRef();
            // Inflated with attachToRoot true, so the template's views become children of this
            // layout and the returned view is this layout itself.
            View view = inflater.inflate(R.layout.template_countdown_timer, this, true);
            Intrinsics.checkExpressionValueIsNotNull(view, "mInflater.inflate(R.layo\u2026ntdown_timer, this, true)");
            Ref.ObjectRef imageUrl = new Ref.ObjectRef();
            imageUrl.element = "";
            RelativeLayout timerLayout = view.findViewById(R.id.timer_layout);
            RelativeLayout daysView = view.findViewById(R.id.days_view);
            RelativeLayout spaceTwo = view.findViewById(R.id.space_two);
            LinearLayout parentView = view.findViewById(R.id.parent_view);
            CustomFrameLayoutAspectRatio coundownFrameLayout = view.findViewById(R.id.countdown_frame);
            WebView webView = view.findViewById(R.id.webviewBanner);

            RelativeLayout bannerView1 = view.findViewById(R.id.bannerView);
            AspectRatioImageView timerBanner = view.findViewById(R.id.timer_banner);
            FontTextView daysPrefix = view.findViewById(R.id.days_prefix);
            FontTextView daysSuffix = view.findViewById(R.id.days_suffix);
            FontTextView hrsPrefix = view.findViewById(R.id.hrs_prefix);
            FontTextView hrsSuffix = view.findViewById(R.id.hrs_suffix);
            FontTextView secPrefix = view.findViewById(R.id.sec_prefix);
            FontTextView secSuffix = view.findViewById(R.id.sec_suffix);
            FontTextView minPrefix = view.findViewById(R.id.min_prefix);
            FontTextView minSuffix = view.findViewById(R.id.min_suffix);
            FontTextView daySeperator = view.findViewById(R.id.day_seperator);
            FontTextView seperatorOne = view.findViewById(R.id.seperator_one);
            FontTextView seperatorTwo = view.findViewById(R.id.seperator_two);

            TextView daysLabel = view.findViewById(R.id.days_label);
            TextView hrsLabel = view.findViewById(R.id.hrs_label);
            TextView minLabel = view.findViewById(R.id.min_label);
            TextView secLabel = view.findViewById(R.id.sec_label);
            FontTextView headerLabel = view.findViewById(R.id.header_label);


            // Unit labels are set once here; each call passes a translation key together with the
            // platform string resource for that unit.
            Intrinsics.checkExpressionValueIsNotNull(daysLabel, "daysLabel");
            if (context == null) throw new NullPointerException();
            daysLabel.setText(Translation.fetchTranslation("countdown_timer_label_days", context.getString(R.string.days)));
            Intrinsics.checkExpressionValueIsNotNull(hrsLabel, "hrsLabel");
            if (context == null) throw new NullPointerException();
            hrsLabel.setText(Translation.fetchTranslation("countdown_timer_label_hours", context.getString(R.string.hrs_label)));
            Intrinsics.checkExpressionValueIsNotNull(minLabel, "minLabel");
            if (context == null) throw new NullPointerException();
            minLabel.setText(Translation.fetchTranslation("countdown_timer_label_minutes", context.getString(R.string.min_label)));
            Intrinsics.checkExpressionValueIsNotNull(secLabel, "secLabel");
            if (context == null) throw new NullPointerException();
            secLabel.setText(Translation.fetchTranslation("countdown_timer_label_seconds", context.getString(R.string.seconds_label)));
            // Starts null and is replaced on every tick by the runnable. dynamicObject also starts
            // null and keeps the object built from the last entry, so with an empty list it stays
            // null.
            final Ref.ObjectRef timer = new Ref.ObjectRef();
            timer.element = (CountdownTimer) null;

            Ref.ObjectRef dynamicObject = new Ref.ObjectRef();
            dynamicObject.element = (DynamicObject) null;
            // Set by the runnable once the countdown is over or there is no end time, which makes
            // the following tick stop rescheduling.
            final Ref.BooleanRef finished = new Ref.BooleanRef();
            finished.element = false;
            final CustomFrameLayoutAspectRatio coundownFrameLayout1 = coundownFrameLayout;
            final Ref.ObjectRef imageUrl1 = imageUrl;
            final Ref.ObjectRef dynamicObject1 = dynamicObject;
            Iterator iterator = dynamicObjects.iterator();

            // Every entry writes the same shared values and views. The header, image URL, click
            // object and banner image therefore come from the last entry, while end_time, overlay,
            // padding and showTopBottomPadding come from the last entry that has them.
            while (iterator.hasNext()) {
                DynamicObject it = (DynamicObject) iterator.next();
                String translationkey = "";

                // A title without translate_key is shown as its raw name. With a key, both the key
                // and the raw name go to Translation. Any failure here, such as a title with no
                // name, falls back to an empty title.
                try {
                    if (it.getWidget().getTitle().has("translate_key")) {
                        translationkey = it.getWidget().getTitle().getString("translate_key");
                        titleTxt = Translation.fetchTranslation(translationkey, it.getWidget().getTitle().get("name").toString());
                    } else {
                        titleTxt = it.getWidget().getTitle().get("name").toString();
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                    titleTxt = "";
                }

                // type and value are optional, and get(...).toString() also accepts non-string
                // JSON values, so a numeric value 42 becomes "42".
                String addOn = "";
                try {
                    if (it.getWidget().getAddOnConfig().has("type")) {
                        addOn = it.getWidget().getAddOnConfig().get("type").toString();
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                    addOn = "";
                }

                String addOnVal = "";
                try {
                    if (it.getWidget().getAddOnConfig().has("value")) {
                        addOnVal = it.getWidget().getAddOnConfig().get("value").toString();
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                    addOnVal = "";
                }

                // Built from the add-on config rather than from the entry itself; this is the
                // object both click handlers hand to the listener.
                dynamicObject1.element = (DynamicObject) this.createDynamicObject(it.getWidget().getAddOnConfig(), addOn, addOnVal, titleTxt);
                imageUrl1.element = it.getImageUrl();
                // These three reads have no local catch: a title without fontSize, fontType or
                // textColor throws JSONException to the outer catch, which ends the loop and skips
                // the tick setup.
                String fontSize = it.getWidget().getTitle().get("fontSize").toString();
                String fontType = it.getWidget().getTitle().get("fontType").toString();
                String color = it.getWidget().getTitle().get("textColor").toString();
                // An overlay_template string is loaded as HTML into the web view. An empty string
                // is still passed on, but loadWebView then does nothing.
                if (it.getWidget().getAddOnConfig().has("overlay_template")) {
                    overlayTemplate.element = it.getWidget().getAddOnConfig().getString("overlay_template").toString();

                    loadWebView(webView, (String) overlayTemplate.element);

                }


                if (it.getWidget().getAddOnConfig().has("end_time")) {
                    endTime = it.getWidget().getAddOnConfig().getString("end_time").toString();
                }

                // padding is in pixels, as View.setPadding takes, and is applied to timerBanner
                // below.
                if (it.getWidget().getAddOnConfig().has("padding")) {
                    padding = it.getWidget().getAddOnConfig().getInt("padding");
                }

                if (it.getWidget().getAddOnConfig().has("showTopBottomPadding")) {
                    showTopBottomPadding = it.getWidget().getAddOnConfig().getBoolean("showTopBottomPadding");
                }

                Intrinsics.checkExpressionValueIsNotNull(headerLabel, "headerLabel");
                this.applyTextStyle(headerLabel, titleTxt, fontSize, fontType, color);

                try {

                    Intrinsics.checkExpressionValueIsNotNull(coundownFrameLayout1, "coundownFrameLayout");
                    // The frame's ratio is fixed, while the banner image uses the entry's own
                    // aspect ratio. A null getAspectRatio() throws here and is only printed, so
                    // that entry leaves the banner's ratio and padding as they were.
                    coundownFrameLayout1.setAspectRatio(0.38F);
                    Intrinsics.checkExpressionValueIsNotNull(timerBanner, "timerBanner");
                    timerBanner.setAspectRatioEnabled(true);
                    timerBanner.setAspectRatio((float) it.getAspectRatio().doubleValue());

                    // Example: padding 8 with showTopBottomPadding true pads 8 px on all four
                    // sides; with false, only left and right get 8 px.
                    if (showTopBottomPadding) {
                        timerBanner.setPadding(padding, padding, padding, padding);
                    } else {

                        timerBanner.setPadding(padding, 0, padding, 0);
                    }


                } catch (Exception e2) {

                    e2.printStackTrace();
                }

                // The Glide request uses the placeholder, caches on disk for all sources, runs at
                // high priority and cross-fades in. Every entry targets the same timerBanner, so a
                // later entry's load replaces an earlier one.
                int placeholder = ViewUtils.getPlaceholderResId();
                RequestOptions options = ((RequestOptions) (new RequestOptions()).placeholder(placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
                Intrinsics.checkExpressionValueIsNotNull(options, "RequestOptions()\n       \u2026 .priority(Priority.HIGH)");
                RequestOptions options2 = options;
                if (context == null) throw new NullPointerException();
                Glide.with(context).load((String) imageUrl1.element).transition(DrawableTransitionOptions.withCrossFade()).apply(options2).into(timerBanner);
            }

            // Tapping the frame reports the stored DynamicObject. If a listener is set but no
            // object was built, as after an empty list, the tap throws a NullPointerException.
            coundownFrameLayout1.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                public final void onClick(View it) {
                    if (CountdownTimerView.this.listener != null) {
                        OnItemClickListener itemClickListener = CountdownTimerView.this.listener;
                        if (itemClickListener == null) {
                            Intrinsics.throwNpe();
                        }

                        DynamicObject clickedObject = (DynamicObject) dynamicObject1.element;
                        if (dynamicObject1.element == null) {
                            Intrinsics.throwNpe();
                        }

                        itemClickListener.onItemClick(clickedObject);
                    }

                }
            }));
            // Same behaviour for the image banner, which is the view left visible once the
            // countdown has ended.
            View.OnClickListener bannerClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CountdownTimerView.this.listener != null) {
                        OnItemClickListener itemClickListener = CountdownTimerView.this.listener;
                        if (itemClickListener == null) {
                            Intrinsics.throwNpe();
                        }

                        DynamicObject clickedObject = (DynamicObject) dynamicObject1.element;
                        if (dynamicObject1.element == null) {
                            Intrinsics.throwNpe();
                        }

                        itemClickListener.onItemClick(clickedObject);
                    }

                }
            };
            bannerView1.setOnClickListener(bannerClickListener);

            // A final copy for the runnable, fixing the end time to whatever the loop left.
            final String timerEndTime = endTime;
            // Re-posts itself every second until the countdown has ended, then shows the banner instead
            Runnable runnable = new Runnable() {
                public final void run() {
                    // This is decided from the previous tick's state before this tick does any
                    // work. Once finished is set, removing the callbacks and not reposting is what
                    // ends the loop; a later reattach posts one tick, which ends it again.
                    if (finished.element) {
                        Handler timerHandler = CountdownTimerView.this.handler;
                        if (timerHandler == null) {
                            Intrinsics.throwNpe();
                        }

                        timerHandler.removeCallbacks(CountdownTimerView.this.updateRunnable);
                    } else {
                        Handler timerHandler = CountdownTimerView.this.handler;
                        if (timerHandler == null) {
                            Intrinsics.throwNpe();
                        }

                        timerHandler.postDelayed(CountdownTimerView.this.updateRunnable, 1000L);
                    }

                    // Any exception in here, including a null timer, is only logged. The next tick
                    // was already posted above, so the view tries again a second later.
                    try {
                        // With no end_time the countdown is never shown. Setting finished lets the
                        // tick already posted apply this hidden state once more and stop; the
                        // banner shows only when an image URL is present.
                        if (Intrinsics.areEqual(timerEndTime, "")) {
                            finished.element = true;
                            Intrinsics.checkExpressionValueIsNotNull(coundownFrameLayout1, "coundownFrameLayout");
                            coundownFrameLayout1.setClickable(true);
                            Intrinsics.checkExpressionValueIsNotNull(coundownFrameLayout1, "coundownFrameLayout");
                            coundownFrameLayout1.setVisibility(View.GONE);
                            Intrinsics.checkExpressionValueIsNotNull(timerLayout, "timerLayout");
                            timerLayout.setVisibility(View.GONE);
                            if (Intrinsics.areEqual((String) imageUrl1.element, "")) {
                                Intrinsics.checkExpressionValueIsNotNull(bannerView1, "bannerView");
                                bannerView1.setVisibility(View.GONE);
                            } else {
                                Intrinsics.checkExpressionValueIsNotNull(bannerView1, "bannerView");
                                bannerView1.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A new timer is built on every tick from the same end_time, passed as
                            // both arguments. The digits and isFinished come from it, so nothing
                            // carries over between ticks except the text already shown.
                            timer.element = new TimerFactory().createTimer(timerEndTime, timerEndTime);
                            CountdownTimer countdownTimer = (CountdownTimer) timer.element;
                            if (countdownTimer != null) {
                                // While isFinished() is false the countdown stays on screen and
                                // the digits refresh. Once it is true the tick falls through to
                                // the end state below, which sets finished and shows the banner.
                                if (!countdownTimer.isFinished()) {
                                    Intrinsics.checkExpressionValueIsNotNull(coundownFrameLayout1, "coundownFrameLayout");
                                    // Not clickable while counting, so taps on the frame do
                                    // nothing until the end state makes it clickable again.
                                    coundownFrameLayout1.setClickable(false);
                                    Intrinsics.checkExpressionValueIsNotNull(timerLayout, "timerLayout");
                                    timerLayout.setVisibility(View.VISIBLE);
                                    Intrinsics.checkExpressionValueIsNotNull(coundownFrameLayout1, "coundownFrameLayout");
                                    coundownFrameLayout1.setVisibility(View.VISIBLE);
                                    Intrinsics.checkExpressionValueIsNotNull(bannerView1, "bannerView");
                                    bannerView1.setVisibility(View.GONE);
                                    CountdownTimer currentTimer = (CountdownTimer) timer.element;
                                    if (currentTimer != null) {
                                        currentTimer.setRunning(true);
                                        currentTimer = (CountdownTimer) timer.element;
                                        if (currentTimer != null) {
                                            // The days column takes part of the row only while it is shown
                                            if (currentTimer.isDaysVisible()) {
                                                Intrinsics.checkExpressionValueIsNotNull(parentView, "parentView");
                                                // The row's weight sum is 17 with the days column
                                                // and its spacer and 13 without them, a drop of 4
                                                // for the two hidden views.
                                                parentView.setWeightSum(17.0F);
                                                Intrinsics.checkExpressionValueIsNotNull(daysView, "daysView");
                                                daysView.setVisibility(View.VISIBLE);
                                                Intrinsics.checkExpressionValueIsNotNull(spaceTwo, "spaceTwo");
                                                spaceTwo.setVisibility(View.VISIBLE);
                                            } else {
                                                Intrinsics.checkExpressionValueIsNotNull(parentView, "parentView");
                                                parentView.setWeightSum(13.0F);
                                                Intrinsics.checkExpressionValueIsNotNull(daysView, "daysView");
                                                daysView.setVisibility(View.GONE);
                                                Intrinsics.checkExpressionValueIsNotNull(spaceTwo, "spaceTwo");
                                                spaceTwo.setVisibility(View.GONE);
                                            }

                                            // The separators' blink is restarted on every tick
                                            // with a freshly loaded animation.
                                            Animation blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.timer_blink);
                                            daySeperator.startAnimation(blinkAnimation);
                                            seperatorOne.startAnimation(blinkAnimation);
                                            seperatorTwo.startAnimation(blinkAnimation);
                                            Intrinsics.checkExpressionValueIsNotNull(daysPrefix, "daysPrefix");
                                            currentTimer = (CountdownTimer) timer.element;
                                            if (currentTimer != null) {
                                                // Days, hours and minutes pass isSec false and
                                                // animate slide-then-blink. Only the seconds suffix
                                                // passes true and gets blink-then-slide.
                                                updateText(daysPrefix, false, currentTimer.getDaysPrefix());
                                                Intrinsics.checkExpressionValueIsNotNull(daysSuffix, "daysSuffix");
                                                currentTimer = (CountdownTimer) timer.element;
                                                if (currentTimer != null) {
                                                    updateText(daysSuffix, false, currentTimer.getDaysSuffix());
                                                    Intrinsics.checkExpressionValueIsNotNull(hrsPrefix, "hrsPrefix");
                                                    currentTimer = (CountdownTimer) timer.element;
                                                    if (currentTimer != null) {
                                                        updateText(hrsPrefix, false, currentTimer.getHrsPrefix());
                                                        Intrinsics.checkExpressionValueIsNotNull(hrsSuffix, "hrsSuffix");
                                                        currentTimer = (CountdownTimer) timer.element;
                                                        if (currentTimer != null) {
                                                            updateText(hrsSuffix, false, currentTimer.getHrsSuffix());
                                                            Intrinsics.checkExpressionValueIsNotNull(minPrefix, "minPrefix");
                                                            currentTimer = (CountdownTimer) timer.element;
                                                            if (currentTimer != null) {
                                                                updateText(minPrefix, false, currentTimer.getMinPrefix());
                                                                Intrinsics.checkExpressionValueIsNotNull(minSuffix, "minSuffix");
                                                                currentTimer = (CountdownTimer) timer.element;
                                                                if (currentTimer != null) {
                                                                    updateText(minSuffix, false, currentTimer.getMinSuffix());
                                                                    Intrinsics.checkExpressionValueIsNotNull(secPrefix, "secPrefix");
                                                                    currentTimer = (CountdownTimer) timer.element;
                                                                    if (currentTimer != null) {
                                                                        updateText(secPrefix, false, currentTimer.getSecPrefix());
                                                                        Intrinsics.checkExpressionValueIsNotNull(secSuffix, "secSuffix");
                                                                        currentTimer = (CountdownTimer) timer.element;
                                                                        if (currentTimer != null) {
                                                                            // The return skips the end-state block below, so
                                                                            // that block runs only when isFinished() is true.
                                                                            updateText(secSuffix, true, currentTimer.getSecSuffix());
                                                                            return;
                                                                        }

                                                                        throw new NullPointerException();
                                                                    }

                                                                    throw new NullPointerException();
                                                                }

                                                                throw new NullPointerException();
                                                            }

                                                            throw new NullPointerException();
                                                        }

                                                        throw new NullPointerException();
                                                    }

                                                    throw new NullPointerException();
                                                }

                                                throw new NullPointerException();
                                            }

                                            throw new NullPointerException();
                                        }

                                        throw new NullPointerException();
                                    }

                                    throw new NullPointerException();
                                }

                                // Same end state as the empty end_time case: the frame becomes
                                // clickable but is hidden, the digits are hidden, and the banner
                                // shows only for a non-empty image URL.
                                finished.element = true;
                                Intrinsics.checkExpressionValueIsNotNull(coundownFrameLayout1, "coundownFrameLayout");
                                coundownFrameLayout1.setClickable(true);
                                Intrinsics.checkExpressionValueIsNotNull(timerLayout, "timerLayout");
                                timerLayout.setVisibility(View.GONE);
                                Intrinsics.checkExpressionValueIsNotNull(coundownFrameLayout1, "coundownFrameLayout");
                                coundownFrameLayout1.setVisibility(View.GONE);
                                // imageUrl holds the last entry's getImageUrl(). A null URL is not
                                // equal to "", so it also takes the branch that shows the banner.
                                if (Intrinsics.areEqual((String) imageUrl1.element, "")) {
                                    Intrinsics.checkExpressionValueIsNotNull(bannerView1, "bannerView");
                                    bannerView1.setVisibility(View.GONE);
                                    return;
                                }

                                Intrinsics.checkExpressionValueIsNotNull(bannerView1, "bannerView");
                                bannerView1.setVisibility(View.VISIBLE);
                                return;
                            }

                            throw new NullPointerException();
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        return;
                    }
                }
            };
            // Stored in the field so the runnable can reschedule and remove itself, and so the
            // window callbacks can pause and resume it.
            this.updateRunnable = runnable;
            Handler timerHandler = this.handler;
            if (timerHandler == null) {
                Intrinsics.throwNpe();
            }

            // The first tick runs one second after construction, whether or not the view is
            // attached by then.
            timerHandler.postDelayed(this.updateRunnable, 1000L);
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

    }

    /**
     * The ticks stop while the view is off the window, so that the handler no longer holds it,
     * and go on a second after it is shown again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a detach sets the flag, so this posts a tick only after a detach. The first attach
        // relies on the tick the constructor already posted.
        if (ticksStopped) {
            ticksStopped = false;
            handler.postDelayed(updateRunnable, 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set even when the countdown is finished, so a reattach then runs one tick
        // that reapplies the end state and stops.
        ticksStopped = true;
        handler.removeCallbacks(updateRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Copies imageUrl, then type and value, then the optional aspectRatio from the add-on config.
     * A missing imageUrl throws first, so the returned object then carries none of these. A bad
     * aspectRatio such as "wide" keeps the first three. The string "1.5" and the number 1.5 both
     * give 1.5, since getString also turns numbers into strings.
     */
    private final DynamicObject createDynamicObject(JSONObject options, String addOn, String addOnVal, String titleTxt) {
        DynamicObject dynamicObject = new DynamicObject();

        try {
            dynamicObject.setImageUrl(options.getString("imageUrl"));
            dynamicObject.setType(addOn);
            dynamicObject.setValue(addOnVal);
            if (options.has("aspectRatio")) {
                dynamicObject.setAspectRatio(Double.valueOf(options.getString("aspectRatio")));
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

        return dynamicObject;
    }

    /**
     * Animates only when the shown text differs from the new value, so a digit that stays the same
     * across ticks is left alone. For example, with secSuffix showing "7" and timeVal "6", isSec
     * true runs blinkText, which sets "6" as the blink starts and then slides down. Digits with
     * isSec false slide down first and get their new text when the blink that follows starts.
     */
    private final void updateText(FontTextView fontText, boolean isSec, String timeVal) {
        try {
            if (!Intrinsics.areEqual(fontText.getText(), timeVal)) {
                if (isSec) {
                    blinkText(fontText, isSec, timeVal);
                } else {
                    slideDownText(fontText, isSec, timeVal);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyApplicationKt.logException(e, false);
        }

    }

    /**
     * An empty src does nothing and leaves the web view as the template set it. Otherwise the view
     * is shown with a transparent background and a software layer, and the HTML is loaded as UTF-8
     * text/html. If any step throws, the web view is hidden.
     */
    private final void loadWebView(WebView webView, String src) {
        try {
            boolean loadData = src.length() > 0;
            if (loadData) {
                WebSettings webSettings = webView.getSettings();
                webView.setVisibility(View.VISIBLE);
                webView.setBackgroundColor(Color.TRANSPARENT);

                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                webView.loadData(src,  "text/html", "utf-8");
                Intrinsics.checkExpressionValueIsNotNull(webSettings, "webView.settings");
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
            webView.setVisibility(View.GONE);
        }

    }

    /**
     * Plays timer_anim on the view and sets the bold text when the animation starts and again when
     * it ends. For seconds, the end also chains into slideDownText. The chain stops after two
     * steps because slideDownText calls back into this method only for isSec false.
     */
    public final void blinkText(@NotNull FontTextView fontText, boolean isSec, @NotNull String timeVal) {
        Intrinsics.checkParameterIsNotNull(fontText, "fontText");
        Intrinsics.checkParameterIsNotNull(timeVal, "timeVal");

        try {
            Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.timer_anim);
            fontText.startAnimation(animation);
            animation.setAnimationListener((Animation.AnimationListener) (new Animation.AnimationListener() {
                public void onAnimationStart(@NotNull Animation animation) {
                    Intrinsics.checkParameterIsNotNull(animation, "animation");
                    fontText.setTypeface(fontText.getTypeface(), Typeface.BOLD);
                    fontText.setText(timeVal);
                }

                public void onAnimationEnd(@NotNull Animation animation) {
                    Intrinsics.checkParameterIsNotNull(animation, "animation");
                    if (isSec) {
                        slideDownText(fontText, isSec, timeVal);
                    }
                    fontText.setTypeface(fontText.getTypeface(), Typeface.BOLD);
                    fontText.setText(timeVal);
                }

                public void onAnimationRepeat(@NotNull Animation animation) {
                    Intrinsics.checkParameterIsNotNull(animation, "animation");
                }
            }));
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
        }

    }

    /**
     * Plays slide_down without touching the text. When it ends, digits other than seconds go on to
     * blinkText, which sets the new value. Seconds stop here because blinkText already set their
     * text before the slide.
     */
    public final void slideDownText(@NotNull FontTextView fontText, boolean isSec, @NotNull String timeVal) {
        Intrinsics.checkParameterIsNotNull(fontText, "fontText");
        Intrinsics.checkParameterIsNotNull(timeVal, "timeVal");

        try {
            Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_down);
            fontText.startAnimation(animation);
            animation.setAnimationListener((Animation.AnimationListener) (new Animation.AnimationListener() {
                public void onAnimationStart(@NotNull Animation animation) {
                    Intrinsics.checkParameterIsNotNull(animation, "animation");
                }

                public void onAnimationEnd(@NotNull Animation animation) {
                    Intrinsics.checkParameterIsNotNull(animation, "animation");
                    if (!isSec) {
                        blinkText(fontText, isSec, timeVal);
                    }

                }

                public void onAnimationRepeat(@NotNull Animation animation) {
                    Intrinsics.checkParameterIsNotNull(animation, "animation");
                }
            }));
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
        }

    }

    /**
     * Replaces any earlier listener. The click handlers read the field on each tap, so a listener
     * set after construction still applies to later taps.
     */
    public final void setOnItemClickedListener(@NotNull CountdownTimerView.OnItemClickListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }
}
