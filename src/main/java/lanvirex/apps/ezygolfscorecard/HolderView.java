/*
 * Holds references to a list row's child views so an adapter can set them; FinishedArrayAdapter
 * uses only the name text and the image.
 */
package lanvirex.apps.ezygolfscorecard;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HolderView
{
	ImageView mImageView, mImageEdit, mImageDelete, mImageHistory;
	TextView mTxtName, mTxtInfo;
	CheckBox mCheckBox;
	Button mButton;
	RelativeLayout mRelativeLayout;

}
