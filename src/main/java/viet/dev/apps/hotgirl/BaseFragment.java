/*
 * Base of the main screen's fragments. Each one inflates its layout, keeps its host as
 * MainActivity, and on resume reports its class name and screen code so the activity can save and
 * restore the current screen. Back returns to the home screen with MainActivity's savedHomeState.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import viet.dev.apps.hotgirl.activities.MainActivity;

/**
 * Base of the main screen's fragments: inflates getLayoutId() and reports its screen to the
 * activity when it resumes.
 */
public abstract class BaseFragment extends Fragment {
    public MainActivity mainActivity;

    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException in any other activity, so these fragments can only
        // attach to MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container; the fragment manager adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a fragment is reported again each time the user returns to it.
        mainActivity.setScreenName(getClass().getSimpleName(), getFragmentCode());
    }

    /**
     * The screen code MainActivity saves and restores: 0 home, 1 the photo, 9 the editor.
     */
    public int getFragmentCode() {
        return 0;
    }

    public boolean handlesOwnState() {
        return false;
    }

    /**
     * The state of a fragment that handlesOwnState, kept by the screen that holds it.
     */
    public Bundle getSavedState() {
        return null;
    }

    /**
     * What the fragment needs to come back; never null.
     */
    public Bundle getSaveState() {
        return new Bundle();
    }

    /**
     * Back pressed while this fragment is shown: back to the home screen where it was left.
     */
    public boolean handleBack() {
        mainActivity.showHomeFragment(mainActivity.savedHomeState);
        // True tells the caller that the back press was handled.
        return true;
    }

    public void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
