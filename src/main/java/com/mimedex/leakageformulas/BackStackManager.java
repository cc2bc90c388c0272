package com.mimedex.leakageformulas;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Holds back stacks keyed by fragment tag, shared through a single instance.
 */
public class BackStackManager {

    // Singleton instance
    private static BackStackManager instance = null;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static BackStackManager getInstance() {
        if(instance == null) {
            instance = new BackStackManager();
        }

        return instance;
    }

    private BackStackManager() {
    }

    private Map<String, BackStackEntry> backStacks = new HashMap<>();

    /**
     * Records a fragment shown under fragmentTag on the page of pageTag, so that the next back
     * press on that page pops it.
     */
    public void push(String pageTag, String fragmentTag) {
        BackStackEntry stackEntry = backStacks.get(pageTag);
        if(stackEntry == null) {
            stackEntry = new BackStackEntry();
            stackEntry.tagStack = new Stack<>();
            backStacks.put(pageTag, stackEntry);
        }
        stackEntry.tagStack.push(fragmentTag);
    }

    /**
     * Handles pressing of the back button for a particular fragment.
     *
     * @param fragmentTag The tag for the fragment
     * @return true if the back press was handled
     */
    public boolean onBackPressed(String fragmentTag) {
        // Check if there is a back stack registered
        BackStackEntry stackEntry = backStacks.get(fragmentTag);
        // An unknown tag or an empty stack returns false, leaving the back press unhandled.
        if(stackEntry == null || stackEntry.tagStack.isEmpty()) {
            return false;
        }

        // The top tag is popped before the back stack, and the pop's result is returned.
        return stackEntry.popAndHandleBack();
    }

    /**
     * The stack of tags recorded for a page.
     */
    private static final class BackStackEntry {
        public Stack<String> tagStack;

        public boolean popAndHandleBack() {
            // Remove the current tag
            tagStack.pop();

            // Popped through the activity shown now, as a rotation replaces the activity and its
            // fragment manager.
            return MainActivity.getMainFragmentManager().popBackStackImmediate();
        }
    }

}
