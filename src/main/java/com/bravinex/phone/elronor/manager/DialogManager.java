/*
 * Queues dialogs for each lifecycle owner and shows them in turn. enqueue appends a dialog and
 * shows the head if it is not already showing; each dismissal removes that dialog and shows the
 * next waiting one. A static map holds one manager per owner. The manager observes its owner's
 * lifecycle, and on ON_DESTROY it removes itself from the map, stops observing and dismisses its
 * queue.
 */
package com.bravinex.phone.elronor.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.common.core.base.DismissNotifyingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DialogManager implements LifecycleEventObserver, DismissNotifyingDialog.OnDismissListener {

    /**
     * The map is not synchronized, and an entry stays until its owner reaches ON_DESTROY.
     */
    private static final HashMap<LifecycleOwner, DialogManager> instances = new HashMap<>();

    private final List<DismissNotifyingDialog> dialogs = new ArrayList<>();

    private DialogManager(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    public static DialogManager getInstance(LifecycleOwner owner) {
        DialogManager manager = instances.get(owner);
        if (manager == null) {
            manager = new DialogManager(owner);
            instances.put(owner, manager);
        }
        return manager;
    }

    public void enqueue(DismissNotifyingDialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            // A null dialog, or one that is already showing, is rejected, so every queued dialog
            // is one that this manager itself shows.
            throw new IllegalStateException("are you ok?");
        }
        dialogs.add(dialog);
        // 如果队首的对话框没有展示的话，就显示这个对话框
        DismissNotifyingDialog currentDialog = dialogs.get(0);
        if (!currentDialog.isShowing()) {
            // The listener is added only when a dialog is shown, so onDismiss runs when that shown
            // dialog closes.
            currentDialog.addOnDismissListener(this);
            currentDialog.show();
        }
    }

    @Override
    public void onDismiss(DismissNotifyingDialog dialog) {
        dialog.removeOnDismissListener(this);
        // The dismissed dialog is removed wherever it sits, and the loop shows the first remaining
        // dialog that is not already showing. For example, with queue [A, B, C], closing A shows
        // B.
        dialogs.remove(dialog);
        for (DismissNotifyingDialog waiting : dialogs) {
            if (!waiting.isShowing()) {
                waiting.addOnDismissListener(this);
                waiting.show();
                break;
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        instances.remove(source);
        source.getLifecycle().removeObserver(this);
        dismissAll();
    }

    public void dismissAll() {
        if (dialogs.isEmpty()) {
            return;
        }
        DismissNotifyingDialog currentDialog = dialogs.get(0);
        if (currentDialog.isShowing()) {
            // Removing the listener before dismiss keeps onDismiss from showing the next queued
            // dialog just before clear empties the list.
            currentDialog.removeOnDismissListener(this);
            currentDialog.dismiss();
        }
        dialogs.clear();
    }
}
