/*
 * Keeps one main view enabled only while every registered TextView is non-empty. The Builder
 * collects the views, registers one shared manager as the TextWatcher of all of them, and runs a
 * first check so the state is right before any typing.
 */
package app.phone.kit.main.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框联动：所有输入框都有内容时主按钮才可用
 */
public final class InputTextManager implements TextWatcher {

    private final View mMainView;
    private final List<TextView> mViews;

    private InputTextManager(View mainView, List<TextView> views) {
        mMainView = mainView;
        mViews = views;
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    /** 按当前内容更新主按钮的可用状态 */
    public void notifyChanged() {
        boolean enabled = true;
        for (TextView view : mViews) {
            // One empty field is enough to disable; with no fields registered the loop never runs
            // and the main view stays enabled.
            if (view.getText().length() == 0) {
                enabled = false;
                break;
            }
        }
        mMainView.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit of any watched field and rechecks all of them, not just the one
        // that changed.
        notifyChanged();
    }

    public static final class Builder {

        private final List<TextView> mViews = new ArrayList<>();
        private View mMainView;

        private Builder() {}

        public Builder addView(TextView view) {
            mViews.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mMainView = view;
            return this;
        }

        public InputTextManager build() {
            InputTextManager manager = new InputTextManager(mMainView, mViews);
            for (TextView view : mViews) {
                view.addTextChangedListener(manager);
            }
            // Initial check, since fields may already hold text, or be empty, before any change
            // fires.
            manager.notifyChanged();
            return manager;
        }
    }
}
