package com.mimedex.leakageformulas;

import a.g.a.n;

public class BaseFormulaFragment extends a.g.a.c {
    public BaseFormulaFragment parentFragment;

    public void showInContainer() {
        n transaction = MainActivity.getMainFragmentManager().a();
        a.g.a.c parent = parentFragment;
        // Fragments without a parent skip the parent call and only run the transaction.
        if(parent != null) {
            parent.a(false);
        }
        transaction.a(this);
        transaction.a();
    }
}
