/*
 * Comment-editing tab hosted by FxView: it reads the starting text from its "comment" argument and
 * shows it in an EditText on each resume. The text watcher is attached in onResume, after setText,
 * and removed in onPause, so restoring the text is not reported as an edit. While resumed, each
 * change updates the local copy, so a later resume restores it, and is also pushed to the host
 * through setEditComment, which assumes the host activity is an FxView.
 */
package dravarix.com.excelfx;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FxViewComFragment extends Fragment {
    private ComFunc cf;
    private EditText editText;
    String comment = "";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fxviewcom, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cf = new ComFunc();

        // The arguments must contain "comment"; that value becomes the text shown on the first
        // resume.
        comment = getArguments().getString("comment");
        editText = view.findViewById(R.id.edittext);
    }

    @Override
    public void onResume() {
        super.onResume();

        editText.setText(comment);

        // 入力欄の記憶
        editText.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        editText.removeTextChangedListener(mTextWatcher);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        public void afterTextChanged(Editable s) {
            // 編集中のコメントをActivityに渡し、再開時の表示にも残す
            comment = s.toString();
            ((FxView)getActivity()).setEditComment(s.toString());
        }
    };
}
