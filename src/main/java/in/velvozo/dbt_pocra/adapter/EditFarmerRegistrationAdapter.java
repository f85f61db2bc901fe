/*
 * Pages over a fragment list owned by the caller. The adapter keeps the list reference, so adding
 * or removing fragments there changes getCount and getItem. An index outside the list throws from
 * ArrayList.get.
 */
package in.velvozo.dbt_pocra.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class EditFarmerRegistrationAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> mPageReferenceMap;
    private Context context;

    public EditFarmerRegistrationAdapter(FragmentManager fm, Context context,ArrayList<Fragment> pageReferenceMap) {
        super(fm);
        this.context = context;
        mPageReferenceMap=pageReferenceMap;
    }

    public Fragment getFragment(int key) {
        return mPageReferenceMap.get(key);
    }

    @Override
    public Fragment getItem(int position) {
        return mPageReferenceMap.get(position);
    }

    @Override
    public int getCount() {
        return mPageReferenceMap.size();
    }
    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages from the list,
        // so replaced fragments appear.
        return POSITION_NONE;
    }
}
