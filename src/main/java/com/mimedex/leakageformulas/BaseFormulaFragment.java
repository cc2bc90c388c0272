package com.mimedex.leakageformulas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class BaseFormulaFragment extends Fragment {
    public BaseFormulaFragment parentFragment;

    public void closeFormula() {
        FragmentTransaction transaction = MainActivity.getMainFragmentManager().beginTransaction();
        // Fragments without a parent skip the parent call and only run the transaction.
        if(parentFragment != null) {
            parentFragment.setMenuVisibility(false);
        }
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Support library r7 throws when a pager page out of view saved nothing, so such a page
        // saves its hint itself.
        if (!getUserVisibleHint()) outState.putBoolean("android:user_visible_hint", false);
    }
}
