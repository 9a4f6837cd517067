/* Stand-in for the game engine's LoaderActivity (not the real engine): the activity that hosts the
 * game. It only remembers itself in m_Activity and shows an empty content view. */
package com.cytelor.marmalade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class LoaderActivity extends Activity {

    public static LoaderActivity m_Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        m_Activity = this;

        setContentView(new FrameLayout(this));
    }
}
