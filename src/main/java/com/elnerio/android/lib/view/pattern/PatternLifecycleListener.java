package com.elnerio.android.lib.view.pattern;

import java.util.List;

/**
 * What a PatternView tells its screen: a pattern drawn (the cells' numbers, 0 to 8, in order), and
 * its window hidden or gone.
 */
public interface PatternLifecycleListener {
    void onPatternComplete(List list);

    void onPause();

    void onStop();
}
