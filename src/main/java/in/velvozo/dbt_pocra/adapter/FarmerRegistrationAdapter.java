package in.velvozo.dbt_pocra.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * State pager whose pages come from a caller-owned list; the list order is the page order.
 */
public class FarmerRegistrationAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private ArrayList<Fragment> mPageReferenceMap;

    public FarmerRegistrationAdapter(FragmentManager fm, Context context, ArrayList<Fragment> mPageReferenceMap) {
        super(fm);
        this.context = context;
        this.mPageReferenceMap = mPageReferenceMap;
    }

    /**
     * Reads straight from the shared list, so an index outside it throws.
     */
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

    // Makes the pager rebuild every page when the data set changes
    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt after notifyDataSetChanged, so adding or removing
        // fragments in the list takes effect.
        return POSITION_NONE;
    }

}
