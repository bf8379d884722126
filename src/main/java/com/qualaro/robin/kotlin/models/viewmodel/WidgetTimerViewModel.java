package com.qualaro.robin.kotlin.models.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.qualaro.robin.kotlin.data.database.entity.TimerEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The widgets' timers. The app puts them in with setTimers; updateTimer replaces the entry of the
 * same id and publishes the list only when that entry changed.
 */
public class WidgetTimerViewModel extends ViewModel {
    private final MutableLiveData<List<TimerEntry>> timers = new MutableLiveData<>(new ArrayList<>());

    public LiveData<List<TimerEntry>> getTimers() {
        return timers;
    }

    public void setTimers(List<TimerEntry> entries) {
        timers.setValue(new ArrayList<>(entries));
    }

    public void updateTimer(TimerEntry entry) {
        List<TimerEntry> list = new ArrayList<>(timers.getValue());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == entry.getId()) {
                if (list.get(i).equals(entry)) return;
                list.set(i, entry);
                timers.setValue(list);
                return;
            }
        }
    }
}
