/*
 * Shows a set of points on an osmdroid map and in a drawer list, lets the user open a point's
 * details, and keeps the list in step with server results, detail-screen results and pushed
 * messages. Loading runs through getAllPointsRunnable and GetAllPointsTask, which fetch the points
 * for the date in mDate. fillPoints then writes each point to the local database with
 * saveServerPoint and hands the list to reorderPoints, which refills mPointsList, rebuilds the
 * adapter and redraws the map markers in fillMapRoute. Picking a point from the list, a marker or
 * the choose dialog opens PointInfoActivity for a result, and onActivityResult applies the
 * returned statuses to mPointsList the same way. onCreate also starts and binds LocationService
 * and registers for GCM when no registration is stored for the current app version.
 */
package com.brisavan.zigzagapp2.activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brisavan.zigzagapp2.R;
import com.brisavan.zigzagapp2.adapters.PointsAdapter;
import com.brisavan.zigzagapp2.enums.PointStatusEnum;
import com.brisavan.zigzagapp2.enums.ResponseStatusEnum;
import com.brisavan.zigzagapp2.greendao.Additional;
import com.brisavan.zigzagapp2.greendao.Additional_value;
import com.brisavan.zigzagapp2.greendao.DataBaseHelper;
import com.brisavan.zigzagapp2.greendao.Point;
import com.brisavan.zigzagapp2.service.RequestsService;
import com.brisavan.zigzagapp2.service.models.AdditionalField;
import com.brisavan.zigzagapp2.service.models.PointGcmMsg;
import com.brisavan.zigzagapp2.service.models.PointModel;
import com.brisavan.zigzagapp2.service.models.requests.GetAllPointsRequestModel;
import com.brisavan.zigzagapp2.service.models.requests.SendLocationRequestModel;
import com.brisavan.zigzagapp2.service.models.requests.SetGcmRegIdRequestModel;
import com.brisavan.zigzagapp2.service.services.LocationService;
import com.brisavan.zigzagapp2.service.web.GsonHelper;
import com.brisavan.zigzagapp2.util.Logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

/**
 * All UI work, including every runnable posted to mUiHandler, happens on the main thread; only the
 * doInBackground bodies of the three AsyncTask subclasses run elsewhere.
 */
public class MainActivity extends BaseActivity {


    private static final String[] LOCATION_PERMS = {
            "android.permission.ACCESS_FINE_LOCATION"
    };
    /**
     * Zoom applied by the my-location button before it animates to the current fix.
     */
    private static final int ZOOM_LEVEL_FOR_LOCATION = 18;
    private static final int DEFAULT_ZOOM_LEVEL = 3;
    /**
     * Request code handed to the Play Services error dialog that checkPlayServices shows for a
     * recoverable error.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Delay in milliseconds (30 seconds) after which sendLocationRunnable posts itself again.
     */
    private static final int SEND_LOCATION_INTERVAL = 30000;

    /**
     * MethodId values carried in a PointGcmMsg; mGcmReceiver switches on them, and any other value
     * is ignored.
     */
    public static final int POINT_STATUS_CHANGE_METHOD = 1;
    public static final int POINTS_CHANGED_METHOD = 2;
    /**
     * Intent extra holding the raw JSON of a pushed message, parsed in mGcmReceiver with
     * GsonHelper.
     */
    public static final String GCM_DATA_MESSAGE = "GCM_DATA_MESSAGE";
    /**
     * Shared by PointInfoActivity and PointsListActivity, so onActivityResult cannot tell them
     * apart by code and instead tells results apart by the extras they carry.
     */
    private static final int POINT_INFO_REQUEST_CODE = 1000;
    private static final int DEFAULT_ZOOM_LEVEL_FOR_LOCATION = 18;

    /**
     * Action matched by mGcmMessageFilter; the receiver is registered in onResume and unregistered
     * in onPause, so messages sent while the screen is not in the foreground are not received
     * here.
     */
    public static final String GCM_BROADCAST_RECEIVER_ACTION = "GCM_BROADCAST_RECEIVER_ACTION";
    private MapView mOsmMapView;
    private Marker mPointsOverlay;
    private MyLocationNewOverlay mLocationOverlay;
    private GeoPoint mLocation;
    private Marker mPointInfoOverlay;
    /**
     * Single list that the adapter, the map markers, the receiver and onActivityResult all read;
     * reorderPoints refills this same object rather than replacing it, so the adapter and marker
     * listeners keep seeing current data.
     */
    private ArrayList<PointModel> mPointsList = new ArrayList<>();
    private PointsAdapter mPointsAdapter;
    /**
     * Index of the point last opened from a list row or the choose dialog; reset to -1 when a
     * detail screen returns without an OK result.
     */
    private int mSelectedPointIndex = -1;
    private int mSelectedPointIndex_2 = -1;
    private Context mAppContext;
    private ListView mLvPoints;
    /**
     * Created when the activity is constructed on the main thread, so it is bound to the main
     * looper and posted runnables may touch views.
     */
    private Handler mUiHandler = new Handler();
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ActionBar mActionBar;
    private GoogleCloudMessaging mGoogleCloudMessaging;
    /**
     * Time of the last back press outside the drawer, used for the two-second exit window in
     * onBackPressed.
     */
    private long backPressedTime;
    private Button btnBack;
    private Button btnToBase;
    private Button btnMyLocation;
    /**
     * Date sent with the points request; onCreate sets it with two-digit day and month, while the
     * date picker writes unpadded numbers, e.g. day 5 of the third month gives "5.3." followed by
     * the year.
     */
    private String mDate;
    private final IntentFilter mGcmMessageFilter = new IntentFilter(GCM_BROADCAST_RECEIVER_ACTION);
    /**
     * Kept from onCreateOptionsMenu so the date listener can retitle the date item; it stays null
     * until the menu has been created.
     */
    Menu menu;
    /**
     * Set to the point handed to PointInfoActivity each time that screen is opened.
     */
    private PointModel currentPoint = null;
    /**
     * Parses the pushed JSON and, for a known method id, asks the user first through an info
     * dialog, then applies the change in the dialog's action.
     */
    public BroadcastReceiver mGcmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(GCM_DATA_MESSAGE)) {
                String data = intent.getStringExtra(GCM_DATA_MESSAGE);
                Log.d("ZIGZAG", "GCM message = " + data);
                final PointGcmMsg gcmMsg = GsonHelper.fromJson(data, PointGcmMsg.class);
                // Malformed JSON that GsonHelper cannot turn into a message yields null here and
                // the message is dropped.
                if (gcmMsg == null) {
                    return;
                }
                switch (gcmMsg.MethodId) {
                    case POINT_STATUS_CHANGE_METHOD:
                        // Linear search by point id; only the first match is handled, and an id
                        // not in the list falls through to the break without any dialog.
                        for (int i = 0; i < mPointsList.size(); i++) {
                            if (mPointsList.get(i).Id != gcmMsg.Data.PointId) {
                                continue;
                            }
                            final PointModel point = mPointsList.get(i);
                            final String msg = MainActivity.this.getString(R.string.points_status_change_msg, mPointsList.get(i).Name);
                            showInfoDialog(msg, new Runnable() {
                                @Override
                                public void run() {
                                    // The status is applied only when the dialog's action runs,
                                    // not when the message arrives, to the point found now; a
                                    // list rebuilt in between already holds the server's status.
                                    point.Status = gcmMsg.Data.Status;
                                    // reorderPoints clears mPointsList before copying from its
                                    // argument, so it must receive a copy; passing mPointsList
                                    // itself would leave the list empty.
                                    List<PointModel> points = new ArrayList<>();
                                    points.addAll(mPointsList);
                                    reorderPoints(points);
                                }
                            });
                            return;
                        }
                        break;
                    case POINTS_CHANGED_METHOD:
                        // A list change only reloads after the user confirms, and the reload goes
                        // through the same runnable as the initial load.
                        showInfoDialog(R.string.points_list_change_msg, new Runnable() {
                            @Override
                            public void run() {
                                mUiHandler.post(getAllPointsRunnable);
                            }
                        });
                        break;
                }
            }
        }
    };
    /**
     * Converts the picker's zero-based month, so picking the third month gives monthOfYear 2 and
     * month 3, then stores the date, retitles the menu item and reloads points for that date.
     */
    DatePickerDialog.OnDateSetListener manifestDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            int month = monthOfYear + 1;
            mDate = dayOfMonth + "." + month + "." + year;
            menu.findItem(R.id.change_manifest_date).setTitle(dayOfMonth + "." + month + "." + year);
            // Dropping any queued reload before posting keeps at most one pending reload on the
            // handler.
            mUiHandler.removeCallbacks(getAllPointsRunnable);
            mUiHandler.post(getAllPointsRunnable);
        }
    };

    /**
     * Hands a copy of the points to PointsListActivity; its result arrives in onActivityResult
     * under the same request code as the detail screen.
     */
    private void openPointsList(List<PointModel> points) {
        Intent intent = new Intent(MainActivity.this, PointsListActivity.class);
        intent.putParcelableArrayListExtra("Points", new ArrayList<PointModel>(points));
        startActivityForResult(intent, POINT_INFO_REQUEST_CODE);
    }

    /**
     * Builds a location request from the last fix and the stored user data, then reschedules
     * itself every SEND_LOCATION_INTERVAL whether or not a fix was known.
     */
    private Runnable sendLocationRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLocation != null) {
                SendLocationRequestModel sendLocationRequest = new SendLocationRequestModel();
                sendLocationRequest.Uid = mUserPreferences.userUid();
                sendLocationRequest.Address = mUserPreferences.address();
                sendLocationRequest.Latitude = makeCoordinates(mLocation.getLatitude());
                sendLocationRequest.Longitude = makeCoordinates(mLocation.getLongitude());
                // Stamp is whole seconds since the login time stored through setLoginTime.
                sendLocationRequest.DateStamp = getLoginTime(new Date().getTime());
            }
            mUiHandler.postDelayed(this, SEND_LOCATION_INTERVAL);
        }
    };

    /**
     * Static, so the login time is shared by every instance of this screen and survives its
     * recreation within the process.
     */
    public static void setLoginTime(long value) {
        mTimeFromLogin = value;
    }

    private static long mTimeFromLogin;

    /**
     * Subtracts the login time and truncates to whole seconds, e.g. login at 1,000,000 ms and a
     * current time of 1,045,500 ms give 45; before setLoginTime is called the stored value is 0
     * and the result is seconds since the epoch.
     */
    public static long getLoginTime(long currTime){
        return (currTime - mTimeFromLogin)/1000;
    }

    /**
     * Reads address, user id and mDate when it runs rather than when it is created, so a date
     * chosen in the picker applies to the next reload.
     */
    private Runnable getAllPointsRunnable = new Runnable() {
        @Override
        public void run() {
            GetAllPointsRequestModel getAllPointsRequest = new GetAllPointsRequestModel(mUserPreferences.address(), mUserPreferences.userUid(), mDate);
            new GetAllPointsTask().execute(getAllPointsRequest);
        }
    };

    /**
     * Loads the points for one date; the UI is locked while the request runs and unlocked again by
     * fillPoints once a non-empty list arrives.
     */
    private class GetAllPointsTask extends AsyncTask<GetAllPointsRequestModel, Void, RequestsService.GetAllPointsResponse> {

        @Override
        protected void onPreExecute() {
            showLoadingDialog(R.string.wait);
            // Records the running task so onDestroy can cancel it; onPostExecute clears it again.
            getAllPointsTask = this;
            btnToBase.setVisibility(View.GONE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mLvPoints);
            setAbsVisible(false);
        }

        @Override
        protected RequestsService.GetAllPointsResponse doInBackground(GetAllPointsRequestModel... request) {
            // The task needs exactly one non-null request model; anything else throws on the
            // worker thread.
            if (request == null || request.length == 0 || request[0] == null) {
                throw new RuntimeException();
            }
            // A null response here is shown as a connection error in onPostExecute.
            return mRequestsService.GetAllPoints(request[0]);
        }

        @Override
        protected void onPostExecute(final RequestsService.GetAllPointsResponse response) {
            getAllPointsTask = null;
            hideAlertDialog();
            // Three outcomes: no response gives a connection error; status Ok with a body fills
            // the points; any other status shows the server's message, or an empty string when
            // that message is null.
            if (response == null) {
                showInfoDialog(R.string.connection_error);
            } else if (response.Status == ResponseStatusEnum.Ok && response.Context != null) {
                // Filling runs as a separate posted step after the loading dialog is hidden; the
                // points list screen only opens when at least one point came back.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<PointModel> points = response.Context.PointsList;
                        fillPoints(points);
                        if (points != null && points.size() > 0) {
                            openPointsList(points);
                        }
                    }
                });
            } else {
                showInfoDialog(StringUtils.defaultString(response.Message));
                Logger.d("loginTaskResult", StringUtils.defaultString(response.Message));
            }
        }
    }

    /**
     * Formats a coordinate pair as a small JSON-like string, e.g. 55.5 and 37.1 give
     * {latLng:{lat:55.5,lng:37.1}}; Double.toString switches to exponent notation for very small
     * or very large values.
     */
    private String getJsonPoint(Double latitude, Double longitude) {
        return "{latLng:{lat:" + latitude.toString() + ",lng:" + longitude.toString() + "}}";
    }


    /**
     * Offers the given points in a list dialog; executed points get a fixed suffix after their
     * name, and because the adapter is filled in list order, a clicked position indexes pointList
     * directly.
     */
    private void openPointChooseDialog(final ArrayList<PointModel> pointList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (PointModel p : pointList) {
            if (p.Status == PointStatusEnum.Executed.getId()) {
                adapter.add(p.Name + "(Выполнено)");
            } else {
                adapter.add(p.Name);
            }
        }
        showListDialog("", adapter, new OnItemClickDialogListener() {
            @Override
            public void onItemClick(BaseAdapter adapterView, int position, long Id, Object item) {
                Intent intent = new Intent(getBaseContext(), PointInfoActivity.class);
                intent.putExtra("POINT_INFO_EXTRA", pointList.get(position));
                currentPoint = pointList.get(position);
                // Takes the overlay's latest fix; when there is none, the detail screen gets no
                // current-location extras.
                mLocation = mLocationOverlay.getMyLocation();
                if (mLocation != null) {
                    intent.putExtra("CURRENT_LATITUDE", mLocation.getLatitude());
                    intent.putExtra("CURRENT_LONGITUDE", mLocation.getLongitude());
                }
                startActivityForResult(intent, POINT_INFO_REQUEST_CODE);
                mSelectedPointIndex = position;
                mDrawerLayout.closeDrawer(mLvPoints);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAppContext = getApplicationContext();
        // Loads osmdroid's settings from the app's default shared preferences.
        Configuration.getInstance().load(mAppContext, PreferenceManager.getDefaultSharedPreferences(mAppContext));
        // Starts with today's date as the manifest date, formatted as two-digit day, two-digit
        // month and four-digit year.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        mDate = df.format(new Date());
        // Static flag read through isCreated(); onDestroy clears it.
        isCreate = true;
        mActionBar = getSupportActionBar();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setFocusableInTouchMode(false);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // calling onPrepareOptionsMenu() to show action bar icons
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // calling onPrepareOptionsMenu() to hide action bar icons
                supportInvalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // The drawer indicator and home button stay hidden until fillPoints receives a non-empty
        // list.
        setAbsVisible(false);
        mLvPoints = (ListView) findViewById(R.id.vPoints);
        // Row positions index mPointsList directly because the adapter is always built over that
        // same list in reorderPoints.
        mLvPoints.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getBaseContext(), PointInfoActivity.class);
                intent.putExtra("POINT_INFO_EXTRA", mPointsList.get(position));
                currentPoint = mPointsList.get(position);
                mLocation = mLocationOverlay.getMyLocation();
                if (mLocation != null) {
                    intent.putExtra("CURRENT_LATITUDE", mLocation.getLatitude());
                    intent.putExtra("CURRENT_LONGITUDE", mLocation.getLongitude());
                }
                startActivityForResult(intent, POINT_INFO_REQUEST_CODE);
                mSelectedPointIndex = position;
                mDrawerLayout.closeDrawer(mLvPoints);
            }
        });
        btnBack = (Button) findViewById(R.id.btnBack);
        btnToBase = (Button) findViewById(R.id.btnGoToBase);
        btnMyLocation = (Button)findViewById(R.id.btnMyLocation);
        // Recenters on the user only when the location overlay has a fix; otherwise the click does
        // nothing visible.
        btnMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG","click on myLocation button");
                if(mLocationOverlay.getMyLocation() != null) {
                    mOsmMapView.getController().setZoom(ZOOM_LEVEL_FOR_LOCATION);
                    mOsmMapView.getController().animateTo(mLocationOverlay.getMyLocation());
                }
            }
        });
        // The map and its location overlay must exist before any points are filled, since
        // fillPoints and fillMapRoute use both.
        initMap();

        // After recreation the list saved in onSaveInstanceState is reused instead of asking the
        // server again; those points are still written to the local database by fillPoints.
        if (savedInstanceState != null && savedInstanceState.containsKey("Points")) {
            List<PointModel> points = savedInstanceState.getParcelableArrayList("Points");
            fillPoints(points);
        } else {
            // Posted rather than run directly, so the request and its loading dialog start after
            // onCreate returns.
            mUiHandler.post(getAllPointsRunnable);
        }


        // Keeps the bound service so onBackPressed can stop it directly; a disconnect leaves the
        // last reference in place.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LocationService.LocationBinder binder = (LocationService.LocationBinder) service;
                locationService = binder.getLocationService();
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        // The service is both started, so it runs on its own, and bound, so this screen can reach
        // it; user id and address go along as extras.
        Intent serviceIntent = new Intent(this,LocationService.class);
        serviceIntent.putExtra("mUid",mUserPreferences.userUid());
        serviceIntent.putExtra("Address",mUserPreferences.address());
        startService(serviceIntent);
        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);

        // Registers only when Play Services is usable and getRegistrationId finds no id valid for
        // the current app version.
        if (checkPlayServices() && StringUtils.isBlank(getRegistrationId(mAppContext))) {
            new RegisterGcm().execute();
        }
    }

    private ServiceConnection connection;
    private LocationService locationService;

    /**
     * Refresh drops any queued reload and posts a fresh one; the date item opens a picker set to
     * today, not to mDate; other items go to the drawer toggle and then to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {
            mUiHandler.removeCallbacks(getAllPointsRunnable);
            mUiHandler.post(getAllPointsRunnable);
            return true;
        } else if(id==R.id.change_manifest_date){
            new DatePickerDialog(this, manifestDateSetListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show();
            return true;
        }

        if (mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)) {
            return true;
        }
        return false;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerToggle != null) mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        if (mDrawerToggle != null) mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Detail results come in three shapes told apart by their extras; any result that is not OK,
     * has no data or uses another request code resets the screen to its browsing state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == POINT_INFO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("POINT_LONGITUDE_EXTRA") && data.hasExtra("POINT_LONGITUDE_EXTRA")) {
                // A missing coordinate extra reads as 0.
                GeoPoint point = new GeoPoint(data.getDoubleExtra("POINT_LATITUDE_EXTRA", 0), data.getDoubleExtra("POINT_LONGITUDE_EXTRA", 0));
                if (mSelectedPointIndex != -1 && mPointsList.size() > 1) {

                }
            } else if (data.hasExtra("POINT_STATUS_EXTRA") && data.hasExtra("POINT_ID_EXTRA")) {
                // Status and id default to 0 when unreadable; the comment is only overwritten when
                // the result carries one, so a missing comment keeps the old text.
                int pointId = data.getIntExtra("POINT_ID_EXTRA", 0);
                int pointStatus = data.getIntExtra("POINT_STATUS_EXTRA", 0);
                String comment = null;
                if (data.hasExtra("POINT_COMMENT_EXTRA")) {
                    comment = data.getStringExtra("POINT_COMMENT_EXTRA");
                }
                // Only the first point with the returned id is updated, then the list is copied
                // and redrawn.
                for (int i = 0; i < mPointsList.size(); i++) {
                    if (mPointsList.get(i).Id != pointId) continue;
                    mPointsList.get(i).Status = pointStatus;
                    if (comment != null) {
                        mPointsList.get(i).Comment = comment;
                    }
                    List<PointModel> points = new ArrayList<>();
                    points.addAll(mPointsList);
                    reorderPoints(points);
                    return;
                }
            } else if (data.hasExtra("ALL_POINT_STATUSES") && data.hasExtra("ALL_POINT_IDS")) {
                // The two lists are parallel: the status at index i belongs to the id at index i,
                // so the statuses list must be at least as long as the ids list or the lookup
                // throws.
                ArrayList<Integer> allPointIds = data.getIntegerArrayListExtra("ALL_POINT_IDS");
                ArrayList<Integer> allPointStatuses = data.getIntegerArrayListExtra("ALL_POINT_STATUSES");
                // A result missing either list is ignored as a whole.
                if (allPointIds == null || allPointStatuses == null) {
                    return;
                }
                for (int i = 0; i < allPointIds.size(); i++) {
                    int id = allPointIds.get(i);
                    int status = allPointStatuses.get(i);
                    for (int j = 0; j < mPointsList.size(); j++) {
                        if (mPointsList.get(j).Id != id) continue;
                        mPointsList.get(j).Status = status;
                        List<PointModel> points = new ArrayList<>();
                        points.addAll(mPointsList);
                        // Each matching id rebuilds the adapter and redraws every marker.
                        reorderPoints(points);
                        break;
                    }
                }
            }
        } else {
            // Restores the browsing state after a cancelled or empty result: back button hidden,
            // drawer unlocked, indicator shown and no point selected.
            btnBack.setVisibility(View.GONE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mLvPoints);
            setAbsVisible(true);
            mSelectedPointIndex = -1;
        }
    }


    /**
     * Returns true only when Play Services reports success; a recoverable problem also shows Play
     * Services' own resolution dialog before returning false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Gets a GCM registration id on a worker thread; an IOException leaves the id empty, nothing
     * is stored, and the next onCreate tries again.
     */
    private class RegisterGcm extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String regid = "";
            try {
                if (mGoogleCloudMessaging == null) {
                    mGoogleCloudMessaging = GoogleCloudMessaging.getInstance(getApplicationContext());
                }
                regid = mGoogleCloudMessaging.register(getString(R.string.SENDER_ID));
            } catch (IOException ex) {
            }
            return regid;
        }

        @Override
        protected void onPostExecute(String regId) {
            super.onPostExecute(regId);
            // The id is sent to the backend and then stored locally with the current app version,
            // so getRegistrationId accepts it only until the version changes.
            if (StringUtils.isNotBlank(regId)) {
                sendRegistrationIdToBackend(regId);
                mUserPreferences.appVersion(getAppVersion(mAppContext));
                mUserPreferences.gcmRegId(regId);
            }
        }
    }

    /**
     * Returns the stored id only when it is non-blank and was saved under the running app version,
     * e.g. stored version 3 and running version 4 give an empty string and a new registration.
     */
    private String getRegistrationId(Context context) {
        String registrationId = mUserPreferences.gcmRegId();
        int registeredVersion = mUserPreferences.appVersion();
        int currentVersion = getAppVersion(context);
        if (StringUtils.isBlank(registrationId) || registeredVersion != currentVersion) {
            Log.i("MyApp", "Registration not found or App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Reads versionCode of this app's own package, which the package manager can always resolve.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Sends the new id along with the stored user id and address; the request runs on SetGcmIdTask
     * and its outcome is not checked.
     */
    private void sendRegistrationIdToBackend(String regId) {
        SetGcmRegIdRequestModel setGcmRegIdRequest = new SetGcmRegIdRequestModel();
        setGcmRegIdRequest.Uid = mUserPreferences.userUid();
        setGcmRegIdRequest.reg_id = regId;
        setGcmRegIdRequest.Address = mUserPreferences.address();
        new SetGcmIdTask().execute(setGcmRegIdRequest);
    }

    private class SetGcmIdTask extends AsyncTask<SetGcmRegIdRequestModel, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Kept so onDestroy can cancel a request still running.
            setGcmIdTask = this;
        }

        @Override
        protected Void doInBackground(SetGcmRegIdRequestModel... request) {
            // Same guard as GetAllPointsTask: one non-null request model is required.
            if (request == null || request.length == 0 || request[0] == null) {
                throw new RuntimeException();
            }
            mRequestsService.SetGcmRegId(request[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void response) {
            super.onPostExecute(response);
            setGcmIdTask = null;
        }
    }

    /**
     * Replaces the decimal point so coordinates travel without dots, e.g. 55.75 becomes 55_75.
     */
    private String makeCoordinates(Double coordinate) {
        return coordinate.toString().replace('.', '_');
    }

    /**
     * Static, so the flag describes whichever instance of this screen last ran onCreate or
     * onDestroy.
     */
    private static boolean isCreate;

    public static boolean isCreated() {
        return isCreate;
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onPostExecute from running, so neither task touches this screen's views
        // after it is destroyed.
        if (getAllPointsTask != null) {
            getAllPointsTask.cancel(true);
        }
        if (setGcmIdTask != null) {
            setGcmIdTask.cancel(true);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGcmReceiver);
        isCreate = false;
        // Removing the queued runnables keeps the handler from running work against a destroyed
        // screen.
        mUiHandler.removeCallbacks(sendLocationRunnable);
        mUiHandler.removeCallbacks(getAllPointsRunnable);
        // A double back press has unbound already; any other end of this screen unbinds here.
        if (!isFinishing()) {
            unbindService(connection);
        }
        super.onDestroy();
    }


    /**
     * Sets up the map with MAPNIK tiles and a GPS location overlay using the courier icon;
     * fillPoints puts this same overlay back whenever it clears the map.
     */
    private void initMap() {
        mOsmMapView = (MapView) findViewById(R.id.mapview);
        mOsmMapView.setTileSource(TileSourceFactory.MAPNIK);
        mLocationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(mAppContext), mOsmMapView);
        Bitmap icon = BitmapFactory.decodeResource(mAppContext.getResources(), R.drawable.ic_curier_marker);
        mLocationOverlay.setPersonIcon(icon);
        // Starts location updates so getMyLocation can return a fix for the buttons and the detail
        // screen.
        mLocationOverlay.enableMyLocation();
        mOsmMapView.getOverlays().add(mLocationOverlay);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        // Unregistering here, before the screen leaves the foreground, pairs with registration in
        // onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGcmReceiver);
        super.onPause();
        mOsmMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGcmReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Receiver is active only while resumed, matching the unregistration in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(mGcmReceiver, mGcmMessageFilter);
        mOsmMapView.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Stored for manifestDateSetListener, which retitles the date item after a new date is
        // picked.
        this.menu = menu;
        menu.findItem(R.id.change_manifest_date).setTitle(mDate.toString());
        return true;
    }


    @Override
    public void onBackPressed() {
        // An open drawer only closes; otherwise a second press within 2000 ms exits, e.g. presses
        // at 10,000 and 11,500 ms exit, while 10,000 and 12,500 ms only show the toast again.
        if (mDrawerLayout.isDrawerOpen(mLvPoints)) {
            mDrawerLayout.closeDrawer(mLvPoints);
        } else {
            if (backPressedTime + 2000 > System.currentTimeMillis()) {
                // locationService is set only once the bind callback has fired; before that the
                // started service is stopped through its intent.
                if (locationService != null) {
                    locationService.stopForeground(true);
                    locationService.stopSelf();
                } else {
                    stopService(new Intent(this, LocationService.class));
                }
                unbindService(connection);
                // The exit path stops the service before unbinding, so it does not keep running
                // after this screen finishes.
                finish();
            } else
                Toast.makeText(getBaseContext(), getString(R.string.press_again_to_quit), Toast.LENGTH_SHORT).show();
            // Updated on every press outside the drawer, so each press opens a new two-second
            // window.
            backPressedTime = System.currentTimeMillis();
        }
    }

    public void onClick(View view) {
    }

    /**
     * Each point is first saved to the local database; a non-empty list then fills the drawer and
     * map and opens the drawer, while a null or empty one locks the drawer and leaves only the
     * location overlay on the map.
     */
    private void fillPoints(List<PointModel> points) {
        if (points != null) {
            for (PointModel pmodel : points
                    ) {
                saveServerPoint(pmodel);
            }
        }
        if (points != null && points.size() > 0) {
            reorderPoints(points);
            // Called without a drawer view, so it unlocks every drawer in the layout.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            setAbsVisible(true);
            mDrawerLayout.openDrawer(mLvPoints);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mLvPoints);
            setAbsVisible(false);
            // With no points the map overlays are cleared, and the location overlay added in
            // initMap is put back.
            mOsmMapView.getOverlays().clear();
            mOsmMapView.getOverlays().add(mLocationOverlay);
        }

    }

    /**
     * Does nothing until both the action bar and the drawer toggle exist.
     */
    private void setAbsVisible(boolean state) {
        if (mActionBar != null && mDrawerToggle != null) {
            mActionBar.setDisplayHomeAsUpEnabled(state);
            mActionBar.setHomeButtonEnabled(state);
            mDrawerToggle.setDrawerIndicatorEnabled(state);
        }
    }

    /**
     * Every caller passes a non-empty list distinct from mPointsList: clearing first would empty a
     * list passed as itself, and fillMapRoute reads the first point to center the map.
     */
    private void reorderPoints(List<PointModel> points) {
        mPointsList.clear();
        for (PointModel model : points) {
            mPointsList.add(model);
        }
        // A new adapter is built on each call rather than notifying the old one, so the list view
        // always shows the current mPointsList.
        mPointsAdapter = new PointsAdapter(mAppContext, mPointsList);
        mLvPoints.setAdapter(mPointsAdapter);
        mPointsAdapter.notifyDataSetChanged();
        fillMapRoute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved list is read back in onCreate to refill the screen without a server request.
        outState.putParcelableArrayList("Points", mPointsList);
    }

    /**
     * Mirrors one server point into the local database: a known id has its extra columns deleted
     * and rebuilt, an unknown id gets a new Point row inserted after its columns.
     */
    private void saveServerPoint(PointModel pModel) {
        Log.d("TAG", pModel.Name);
        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        boolean insert = false;
        Point dataPoint = dataBaseHelper.getPointByKey(pModel.Id);
        if (dataPoint == null) {
            dataPoint = new Point(Long.valueOf(pModel.Id));
            insert = true;
        } else {
            for (Additional addcl : dataPoint.getAdditionalColumns()) {
                addcl.delete();
            }
        }
        // Fields with an empty value are skipped; a multilist value is split on commas into one
        // value row each, e.g. "a,b,c" gives three rows, and split drops trailing empty parts, so
        // "a,b," gives two.
        for (AdditionalField field : pModel.Additional) {
            if (field.value.length() > 0) {
                Additional addColumn = new Additional();
                addColumn.setServer_id(field.id);
                addColumn.setPoint(dataPoint);
                addColumn.setType(field.type);
                addColumn.setName(field.name);
                dataBaseHelper.insertAdditional(addColumn);
                if ("multilist".equals(field.type)) {
                    String[] values = field.value.split(",");
                    for (String value : values) {
                        Additional_value addValue = new Additional_value();
                        addValue.setAdditional(addColumn);
                        addValue.setValue(value);
                        dataBaseHelper.insertAdditionalValue(addValue);
                    }
                } else {
                    Additional_value addValue = new Additional_value();
                    addValue.setAdditional(addColumn);
                    addValue.setValue(field.value);
                    dataBaseHelper.insertAdditionalValue(addValue);
                }
            }
        }
        // An existing point's own row is not written again; only its extra columns are replaced.
        if (insert) {
            dataBaseHelper.insertPoint(dataPoint);
        }
    }

    /**
     * Redraws one marker per point in mPointsList, then zooms to 15 and centers on the first
     * point.
     */
    private void fillMapRoute() {
        Log.d("TAG", "fillMapRoute");
        // The markers of the previous list are taken off first; other overlays stay.
        for (int i = mOsmMapView.getOverlays().size() - 1; i >= 0; i--) {
            if (mOsmMapView.getOverlays().get(i) instanceof Marker) {
                mOsmMapView.getOverlays().remove(i);
            }
        }
        for (int i = 0; i < mPointsList.size(); i++) {
            PointModel pointModel = mPointsList.get(i);
            Drawable marker = null;
            int idxOfMarker = i;
            // Numbered icons run from 1 to 99, so the hundredth point and every later one all show
            // number 99.
            if (i > 98) idxOfMarker = 98;
            if (pointModel.Status == PointStatusEnum.NoStatus.getId()) {
                // The icon is found by resource name: the status's template is formatted with the
                // 1-based number and resolved as a drawable of this package.
                marker = getResources().getDrawable(getResources().getIdentifier(getString(R.string.blue_marker_template, idxOfMarker + 1), "drawable", getPackageName()));
            } else if (pointModel.Status == PointStatusEnum.Worked.getId()) {
                marker = getResources().getDrawable(getResources().getIdentifier(getString(R.string.blue_marker_template, idxOfMarker + 1), "drawable", getPackageName()));
            } else if (pointModel.Status == PointStatusEnum.Executed.getId()) {
                marker = getResources().getDrawable(getResources().getIdentifier(getString(R.string.green_marker_template, idxOfMarker + 1), "drawable", getPackageName()));
            }
            // Base points get the depot icon whatever their status.
            if (pointModel.isBase == 1)
                marker = ContextCompat.getDrawable(getBaseContext(), R.drawable.depo);
            GeoPoint geoPoint = new GeoPoint(pointModel.Latitude, pointModel.Longitude);
            Marker pointMarker = new Marker(mOsmMapView);
            pointMarker.setPosition(geoPoint);
            pointMarker.setIcon(marker);
            pointMarker.setTitle(pointModel.Name);
            pointMarker.setSubDescription(pointModel.Street);
            pointMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            pointMarker.setId(String.valueOf(pointModel.Id));
            pointMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    // Finds the clicked point by comparing the marker id with each point's id;
                    // with no match the loop ends on the last point in the list.
                    PointModel pointModel = null;
                    for (int i = 0; i < mPointsList.size(); i++) {
                        pointModel = mPointsList.get(i);
                        if (marker.getId().equals(String.valueOf(pointModel.Id))) break;
                    }
                    Intent intent = new Intent(getBaseContext(), PointInfoActivity.class);
                    intent.putExtra("POINT_INFO_EXTRA", pointModel);
                    currentPoint = pointModel;
                    mLocation = mLocationOverlay.getMyLocation();
                    if (mLocation != null) {
                        intent.putExtra("CURRENT_LATITUDE", mLocation.getLatitude());
                        intent.putExtra("CURRENT_LONGITUDE", mLocation.getLongitude());
                    }
                    startActivityForResult(intent, POINT_INFO_REQUEST_CODE);
                    // Returning true consumes the click, so the marker's default handling does not
                    // run.
                    return true;
                }
            });
            mOsmMapView.getOverlays().add(pointMarker);
        }
        mOsmMapView.getController().setZoom(15);
        mOsmMapView.getController().setCenter(new GeoPoint(mPointsList.get(0).Latitude, mPointsList.get(0).Longitude));
    }

    /**
     * Running tasks, set in their onPreExecute and cleared in onPostExecute, so onDestroy can
     * cancel whatever is still in flight.
     */
    private GetAllPointsTask getAllPointsTask;
    private SetGcmIdTask setGcmIdTask;
}
