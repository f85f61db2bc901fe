/*
 * Shows a farmer search box above a tabbed pager of pending applications, and opens an
 * application-history web page for the farmer the user picks. Each keystroke re-arms a 300 ms
 * message on a Handler, so the typed prefix is only sent to the farmer lookup service once typing
 * pauses. The XML reply is parsed into resultList, the same list that backs the autocomplete
 * adapter. Picking a suggestion stores it in farmerName, shows it in tvFarmer and opens
 * WebActivity; the select button reopens that page only while tvFarmer is visible. A new Volley
 * queue is made with each view and stopped in onDestroyView.
 */
package in.velvozo.dbt_pocra.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.AutoCompleteAdapter;
import in.velvozo.dbt_pocra.adapter.DashBoardAdapter;
import in.velvozo.dbt_pocra.data.Data;
import in.velvozo.dbt_pocra.util.DelayAutoCompleteTextView;
import in.velvozo.dbt_pocra.util.StringUTF8Request;
import in.velvozo.dbt_pocra.util.WebActivity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PoCRADashboard extends Fragment {


    private Context context;
    private FragmentActivity activity;
    private RequestQueue queue;
    private SharedPreferences sharedPreferences;
    private DelayAutoCompleteTextView autoCompleteTextView;
    /**
     * Handed to AutoCompleteAdapter at construction and refilled in place by parseXML, so it must
     * stay the same instance; assigning a new list would leave the adapter showing stale
     * suggestions.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    private ArrayList<Data> dataList = new ArrayList<>();
    private ArrayList<Data> dataList1 = new ArrayList<>();
    private ProgressBar itemProgressBar;
    private DashBoardAdapter dashBoardAdapter;
    private RecyclerView recyclerView;
    private AutoCompleteAdapter autoCompleteAdapter;
    /**
     * Last suggestion the user picked; the select button reads it only while tvFarmer is visible.
     */
    private String farmerName;
    /**
     * Debounces the search; message code 100 means "search now".
     */
    private Handler handler;
    private TextView tvFarmer;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.pocra_dashboard, container, false);
        context = view.getContext();
        activity = (FragmentActivity) view.getContext();
        // A fresh queue per view, stopped again in onDestroyView, so requests never outlive the
        // view that shows their results.
        queue = Volley.newRequestQueue(context);
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        Button txtSelect = (Button) view.findViewById(R.id.txtSelect);
        tvFarmer = (TextView) view.findViewById(R.id.tvFarmer);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setScrollPosition(0, 0f, true);
        viewPager.setCurrentItem(0);

        txtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvFarmer being visible is the only sign that a farmer is picked, since hiding it
                // does not clear farmerName.
                if (tvFarmer.getVisibility() == View.VISIBLE) {
                    Intent i = new Intent(context, WebActivity.class);
                    // The RID parameter takes whatever follows the last slash in the picked text,
                    // e.g. "A/B/C" gives "C"; with no slash, lastIndexOf returns -1 and the whole
                    // text is used.
                    i.putExtra("url", "https://dbt-api.mahapocra.gov.in/app/admintrans/Popup/rptApplicationHistory.aspx?RID=" + farmerName.substring(farmerName.lastIndexOf("/") + 1) + "%20&AID=0&BID=1&");
                    context.startActivity(i);
                } else {
                    autoCompleteTextView.setError(getResources().getString(R.string.err_select_farmer1));

                }

            }
        });
        tvFarmer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Index of the right-hand drawable in getCompoundDrawables()
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Fires only when the touch X, relative to the view, lands inside the right
                    // drawable's width measured from the view's right edge.
                    if (event.getX() >= (tvFarmer.getWidth() - tvFarmer.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        // After this, the select button shows an error instead of reopening the
                        // last farmer's page.
                        tvFarmer.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        });
        autoCompleteTextView = (DelayAutoCompleteTextView) view.findViewById(R.id.et_book_title);
        // Filtering starts from the first character; the server lookup itself is driven by the
        // text watcher and handler below.
        autoCompleteTextView.setThreshold(1);
        autoCompleteAdapter = new AutoCompleteAdapter(context, resultList);
        autoCompleteTextView.setAdapter(autoCompleteAdapter);

        autoCompleteTextView.setLoadingIndicator(
                (ProgressBar) view.findViewById(R.id.pb_loading_indicator));

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                farmerName = (String) parent.getItemAtPosition(position);
                tvFarmer.setText(farmerName);
                tvFarmer.setVisibility(View.VISIBLE);
                // Clearing the text fires onTextChanged and schedules a search message, but the
                // handler skips it because the text is then empty.
                autoCompleteTextView.setText("");
                Intent i = new Intent(context, WebActivity.class);
                i.putExtra("url", "https://dbt-api.mahapocra.gov.in/app/admintrans/Popup/rptApplicationHistory.aspx?RID=" + farmerName.substring(farmerName.lastIndexOf("/") + 1) + "%20&AID=0&BID=1&");
                context.startActivity(i);
            }
        });
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing any pending message first restarts the 300 ms wait on every keystroke,
                // e.g. typing "ab" with 200 ms between keys sends one lookup, for "ab".
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 300);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Built on the thread running onCreateView, the main thread, so the callback can read the
        // view and the request is queued from there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The text is read when the message fires, not when it was sent, so the search
                // uses the latest prefix; empty text sends nothing.
                if (msg.what == 100 && !TextUtils.isEmpty(autoCompleteTextView.getText()))
                    getSearchTerm(context, autoCompleteTextView.getText().toString());
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (queue != null) {
            queue.stop();
        }
    }

    /**
     * Uses the child fragment manager, so the pages come back with this screen's view (after Back
     * from a screen that replaced it).
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new PendingApplicationsFragment(), "Pending Applications");

        viewPager.setAdapter(adapter);
    }

    /**
     * mFragmentList and mFragmentTitleList are parallel: addFrag appends to both, so a position
     * indexes the page and its title alike.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance; FragmentPagerAdapter asks for it only when the child
            // fragment manager has no fragment for this position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void getSearchTerm(final Context context, final String searchText) {
        // Posts the prefix as form fields and hands the reply to parseXML; a failed request
        // changes nothing and the old suggestions stay.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://dbt-api.mahapocra.gov.in/uat/APPData/registration.asmx/GetFarmers", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                parseXML(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("prefix", searchText);
                params.put("ID", "");
                params.put("Lan", "en-IN");
                return params;
            }
        };
        // 120-second timeout; with a maximum retry count of -1 Volley has no attempt left after
        // the first failure, so the request is never resent.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0f));
        strReq.setTag(ActivityGroupFragment.class);
        queue.add(strReq);
    }

    private void parseXML(String response) {
        // Old suggestions are dropped before parsing, so the list holds only this reply's entries.
        resultList.clear();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(response));
            int eventType = xpp.getEventType();
            String tagName = "";
            // Collects the text of every element named "string", e.g.
            // <ArrayOfString><string>A</string><string>B</string></ArrayOfString> gives [A, B].
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tagName = xpp.getName();

                } else if (eventType == XmlPullParser.TEXT) {

                    if ("string".equals(tagName)) {
                        resultList.add(xpp.getText());
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Resetting the tag name here keeps whitespace between elements from being
                    // counted as a "string" value.
                    tagName = "";
                }
                eventType = xpp.next();
            }
            // The adapter shares resultList, so this one call shows the new entries; on a parse
            // exception it is skipped and entries added before the error stay in the list.
            autoCompleteAdapter.notifyDataSetChanged();

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


}
