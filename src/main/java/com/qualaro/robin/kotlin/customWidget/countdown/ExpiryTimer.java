/*
 * Decides whether timestamps given as epoch seconds have passed, and recomputes an active flag for
 * each entry of a view model's timer list on a one-second Handler loop. observeWidgetTimer
 * subscribes to the timers LiveData and sends each non-empty list through processList to
 * scheduleUpdate. scheduleUpdate builds a Runnable and stores it in updateRunnable. Each tick
 * re-posts the runnable held in that field and checks the entry's start and end times with
 * isDateExpired, which relies on formatNetDate. The handler and updateRunnable are shared by the
 * tick, the scheduling code and the activity's destroy observer.
 */
package com.qualaro.robin.kotlin.customWidget.countdown;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.models.viewmodel.WidgetTimerViewModel;
import com.qualaro.robin.kotlin.data.database.entity.TimerEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * this is a class that contains functions related to starting expire timer.
 */
public final class ExpiryTimer {
    public ExpiryTimer() {
        // The no-argument Handler binds to the Looper of the thread that constructs this object,
        // so every tick runs on that thread.
        handler = new Handler();
    }
    /**
     * The comparison is strict, so equal instants give false. A null date throws a
     * NullPointerException through the Kotlin intrinsic.
     */
    private final boolean isAfter(Date date, Date other) {
        if (date == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return date.after(other);
    }

    /**
     * Reads the string as epoch seconds and multiplies by 1000 for milliseconds, so "90" becomes
     * the instant 90000 ms after the epoch. It is then formatted in the default time zone.
     * Non-numeric input, including "null", does not throw: the exception's text is returned
     * instead, and the caller's parse of that text then fails.
     */
    private final String formatNetDate(String netDate) {
        String dateReturn = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
            dateReturn = sdf.format(
                    new java.util.Date(Long.parseLong(netDate) * 1000)
            );
        } catch (Exception e) {
            dateReturn = e.toString();
        }
        return dateReturn;
    }

    /**
     * Returns true only when the current time is strictly after dateExpire read as epoch seconds.
     * Any failure is logged and yields false, so an unreadable timestamp counts as not yet passed.
     */
    public final boolean isDateExpired(String dateExpire) {
        boolean expire = false;
        try {
            String timeZoneDate = formatNetDate(String.valueOf(dateExpire));
            String timeZoneDateParseFormat = "dd/M/yyyy HH:mm:ss";

            SimpleDateFormat sdf = new SimpleDateFormat(timeZoneDateParseFormat);
            try {
                // Formatting and re-parsing the current time gives it the same pattern, time zone
                // and whole-second precision as the end date. A timestamp in the current second
                // therefore does not yet count as passed.
                Date currentDate = sdf.parse(new SimpleDateFormat(timeZoneDateParseFormat).format(new Date()));
                Date endDate = sdf.parse(timeZoneDate);
               expire = isAfter(currentDate, endDate);
            } catch (ParseException e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }
        } catch (Exception e){
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return expire;
    }

    /**
     * When startDate is not null, the result is whether startDate has passed. If it has and
     * enddate is not null either, the result becomes whether enddate has not yet passed. With no
     * startDate, it is whether a set enddate has not yet passed, as the tick computes it.
     */
    public final boolean isExpired(String startDate, String enddate) {
        boolean expired = false;
        try {
                // StringsKt.equals(x, null, false) is true only when x is null, so these tests
                // mean the value is present. Any exception leaves the false default.
                if (!StringsKt.equals(startDate, null, false)) {
                    expired = isDateExpired(startDate);
                    if (expired && !StringsKt.equals(enddate, null, false))
                        expired = !isDateExpired(enddate);
                } else if (!StringsKt.equals(enddate, null, false))
                    expired = !isDateExpired(enddate);

        } catch (Exception e){
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return expired;
    }

    /**
     * Each emission of the LiveData restarts the tick loop for that list. Empty lists are ignored,
     * so a chain that is already running keeps its last list. timerRunning is fixed when the
     * observer is registered and is passed to every scheduleUpdate call.
     */
    public final void observeWidgetTimer(FragmentActivity fragmentActivity,
                                         WidgetTimerViewModel widgetTimerViewModel, boolean timerRunning) {
        Intrinsics.checkParameterIsNotNull(fragmentActivity, "fragmentActivity");
        Intrinsics.checkParameterIsNotNull(widgetTimerViewModel, "widgetTimerViewModel");
        widgetTimerViewModel.getTimers().observe(fragmentActivity, new Observer<List<? extends TimerEntry>>() {
            @Override
            public final void onChanged(List<? extends TimerEntry> list) {
                try {
                    Intrinsics.checkExpressionValueIsNotNull(list, "it");
                    if (!list.isEmpty()) {
                        ExpiryTimer.processList(ExpiryTimer.this, list, widgetTimerViewModel, timerRunning);
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
            }
        });
        // The ticks end with the activity, so the posted runnable no longer holds it.
        fragmentActivity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY)
                    handler.removeCallbacks(updateRunnable);
            }
        });
    }

    public static final /* synthetic */ Handler getHandler(ExpiryTimer timer) {
        return timer.handler;
    }

    /**
     * Returns the current tick runnable, or throws an UninitializedPropertyAccessException if no
     * list has been scheduled yet.
     */
    public static final /* synthetic */ Runnable getUpdateRunnable(ExpiryTimer timer) {
        Runnable runnable = timer.updateRunnable;
        if (runnable != null) {
            return runnable;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mRunnable");
            throw null;
        }

    }

    /**
     * Static bridge called by the anonymous observer; it only forwards to scheduleUpdate.
     */
    public static final /* synthetic */ void processList(ExpiryTimer timer, List list, WidgetTimerViewModel widgetTimerViewModel, boolean timerRunning) {
        timer.scheduleUpdate(list, widgetTimerViewModel, timerRunning);
    }

    /**
     * Re-checks every timer entry each second and pushes the updated expiry state to the view model.
     */
    private final void scheduleUpdate(final List list, final WidgetTimerViewModel widgetTimerViewModel, final boolean timerRunning) {
        // A new list replaces the pending tick, so only one chain runs.
        handler.removeCallbacks(updateRunnable);
        // One flag is reused across entries and ticks. Each entry overwrites it before reading it,
        // so no value carries over from one entry to the next.
        try {
            final Ref.BooleanRef expired = new Ref.BooleanRef();
            expired.element = false;
            updateRunnable = new Runnable() {
                @Override
                public final void run() {
                    // Each run re-posts whatever updateRunnable currently holds, not itself. Once
                    // scheduleUpdate replaces the field (removing the pending tick), the chain
                    // continues with the newest list. With timerRunning false, pending posts are
                    // removed, so the runnable runs once.
                    if (timerRunning) {
                        if(handler== null)
                            Intrinsics.throwNpe();
                        else
                            handler.postDelayed(ExpiryTimer.getUpdateRunnable(ExpiryTimer.this), 1000);

                    } else {
                        if(handler== null)
                            Intrinsics.throwNpe();
                        else
                        handler.removeCallbacks(ExpiryTimer.getUpdateRunnable(ExpiryTimer.this));
                    }

                    // An entry with a start time gets true when the start has passed and its end,
                    // if any, has not. An entry with only an end gets true while that end is still
                    // ahead. Entries with neither are not updated. For example, start 100 and end
                    // 200 give true at current time 150, and false at 250.
                    Iterator itr = list.iterator();
                    while (itr.hasNext()) {
                        TimerEntry timerData = (TimerEntry) itr.next();
                        if (!StringsKt.equals(timerData.getStartTime(), null, false)) {
                            expired.element = isDateExpired(timerData.getStartTime());
                            if (expired.element && !StringsKt.equals(timerData.getEndTime(), null, false))
                                expired.element = !isDateExpired(timerData.getEndTime());


                            // A copy with the same fields and the recomputed flag goes to
                            // updateTimer on every tick, even when the flag has not changed.
                            TimerEntry timerData1 = new TimerEntry(
                                  timerData.getId(),
                                    timerData.getWidgetId(),
                                    timerData.getTitle(),
                                    timerData.getType(),
                                    timerData.getStartTime(),
                                    timerData.getEndTime(),
                                    expired.element);
                            widgetTimerViewModel.updateTimer(timerData1);

                        } else {
                            if (!StringsKt.equals(timerData.getEndTime(), null, false)) {
                                expired.element = !isDateExpired(timerData.getEndTime());
                                TimerEntry timerData2 = new TimerEntry(
                                        timerData.getId(),
                                        timerData.getWidgetId(),
                                        timerData.getTitle(),
                                        timerData.getType(),
                                     timerData.getStartTime(),
                                        timerData.getEndTime(),
                                        expired.element);
                                widgetTimerViewModel.updateTimer(timerData2);
                            }
                        }
                    }
                }
            };
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        // The first tick runs one second after the list arrives, not immediately.
        Handler handler = this.handler;
                                if (handler== null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                } else
                                handler.postDelayed(getUpdateRunnable(this), 1000);

    }
    private Handler handler;
    /**
     * Null until the first non-empty list is scheduled, and replaced by each later one.
     */
    private Runnable updateRunnable;
}
