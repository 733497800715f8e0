// Stand-in for the partner's free shop screen (the partner service is not rebuilt): a plain activity.
package com.game.bridge;

import android.app.Activity;

public class MainActivity extends Activity {
}
