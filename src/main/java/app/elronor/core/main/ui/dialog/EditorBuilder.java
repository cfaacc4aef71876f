/*
 * Builder base that adds a fixed number of single-line EditTexts to the frame's content layout and
 * lets subclasses read them back trimmed. Hints and starting texts are set in field order, and
 * subclasses pass the values from text(index) to their listeners on confirm. The index must be
 * below the count given to the constructor.
 */
package app.elronor.core.main.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import app.ui.dialog.ConfirmDialog;

/**
 * A confirm dialog with a number of one-line text fields (NameEditor, SettingUpdater, InfoEditor).
 */
@SuppressWarnings("unchecked")
public abstract class EditorBuilder<B extends EditorBuilder<?>> extends ConfirmDialog.Frame<B> {

    private final List<EditText> fields = new ArrayList<>();

    protected EditorBuilder(Context context, int count) {
        super(context);
        for (int i = 0; i < count; i++) {
            EditText field = new EditText(context);
            field.setSingleLine();
            contentLayout.addView(field, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fields.add(field);
        }
    }

    /** Hints of the fields in order */
    public B setHints(CharSequence... hints) {
        // Values past the field count are ignored, and fields without a value keep what they had.
        // With two fields, setHints("a") sets only the first hint.
        for (int i = 0; i < hints.length && i < fields.size(); i++) {
            fields.get(i).setHint(hints[i]);
        }
        return (B) this;
    }

    /** Starting texts of the fields in order */
    public B setTexts(CharSequence... texts) {
        for (int i = 0; i < texts.length && i < fields.size(); i++) {
            fields.get(i).setText(texts[i]);
        }
        return (B) this;
    }

    protected String text(int index) {
        return fields.get(index).getText().toString().trim();
    }
}
