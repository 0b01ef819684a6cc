/*
 * Supplies the two tabs of the entry view. Position 0 builds an FxViewExpFragment from the
 * explanation fields, and position 1 builds an FxViewComFragment with the comment text. setParam
 * must be called before pages are built. refresh then makes the pager rebuild both pages with the
 * new values, because getItemPosition reports every page as gone.
 */
package dravarix.com.excelfx;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class FxViewPagerAdapter extends FragmentStatePagerAdapter {
	private final static int PAGE_NUM = 2;
	private Fragment fragment = null;
	/**
	 * Tab titles, indexed by position, so their order must match the cases in getItem.
	 */
	private String[] pageName = {"解説",
			"コメント" };
	private String idx = "";
	private String c_id = "";
	private String fx_name = "";
	private String fx_text = "";
	private String ver = "";
	private String file_name = "";
	private String comment = "";


    public FxViewPagerAdapter(final FragmentManager fm){
        super(fm);
    }

    @Override
	public int getCount() {
		return PAGE_NUM;
	}

	@Override
	public Fragment getItem(final int position) {
		// A new fragment and Bundle are built on each call from the fields as they are now, so
		// later setParam values reach only pages created afterwards.
		final Bundle bundle = new Bundle();

		switch (position) {
			case 0: {
				fragment = new FxViewExpFragment();
				bundle.putString("c_id", c_id);
				bundle.putString("fx_text", fx_text);
				bundle.putString("ver", ver);
				bundle.putString("file_name", file_name);
				fragment.setArguments(bundle);
				break;
			}
			case 1: {
				fragment = new FxViewComFragment();
				bundle.putString("comment", comment);
				fragment.setArguments(bundle);
				break;
			}
		}

		return fragment;
	}

	@Override
    public CharSequence getPageTitle(final int position) {
		return pageName[position];
	}

	@Override
    public void destroyItem(final ViewGroup container, final int position,
                            final Object object) {
        super.destroyItem(container, position, object);
        // After the base class handles the page, the fragment is also removed through its own
        // FragmentManager in a separate transaction.
        if(position <= getCount()){
			final FragmentManager manager = ((Fragment) object).getFragmentManager();
            final FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
        }
	}

	public void refresh(){
        fragment = null;
        this.notifyDataSetChanged();
    }

	@Override
	public int getItemPosition(final Object object)
	{
		return POSITION_NONE;
	}

	/**
	 * Expects at least six strings in the order idx, c_id, fx_text, ver, file_name, comment; a
	 * shorter list throws IndexOutOfBoundsException.
	 */
	public void setParam(final ArrayList<String> ar_param) {
        idx = ar_param.get(0);
        c_id = ar_param.get(1);
		fx_text = ar_param.get(2);
		ver = ar_param.get(3);
		file_name = ar_param.get(4);
        comment = ar_param.get(5);
	}
}
