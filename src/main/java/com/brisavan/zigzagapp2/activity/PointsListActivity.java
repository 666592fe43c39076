/*
 * Shows the route points still waiting for a result, lets the user send each point's status to the
 * server, and returns the collected point ids and statuses to the caller. onCreate reads
 * coordinates and a parcelable "Points" list from the intent, drops executed and skipped entries,
 * and binds the rest to a PointsListAdapter that calls back into this activity on status changes,
 * cancellations and an emptied list. A status change runs SetPointStatusTask, which posts through
 * RequestsService and, on success, records the point and resets its local database row. A
 * cancellation opens PointInfoActivity for a result, and onActivityResult records the returned
 * status. onBackPressed returns the two parallel lists only once mPointsList is empty.
 */
package com.brisavan.zigzagapp2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brisavan.zigzagapp2.R;
import com.brisavan.zigzagapp2.adapters.PointsListAdapter;
import com.brisavan.zigzagapp2.enums.PointStatusEnum;
import com.brisavan.zigzagapp2.enums.ResponseStatusEnum;
import com.brisavan.zigzagapp2.greendao.Additional;
import com.brisavan.zigzagapp2.greendao.Additional_value;
import com.brisavan.zigzagapp2.greendao.DataBaseHelper;
import com.brisavan.zigzagapp2.greendao.Point;
import com.brisavan.zigzagapp2.service.BaseResponse;
import com.brisavan.zigzagapp2.service.models.PointModel;
import com.brisavan.zigzagapp2.service.models.requests.SetPointStatusRequestModel;
import com.brisavan.zigzagapp2.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PointsListActivity extends BaseActivity implements PointsListAdapter
        .OnPointsListChangeListener, PointsListAdapter.OnPointStatusChangeListener, PointsListAdapter
        .OnPointCancelListener {

    /**
     * Request code that onActivityResult matches to recognise results from PointInfoActivity.
     */
    private static final int POINT_INFO_REQUEST_CODE = 1000;

    public static final String CURRENT_LATITUDE = "CURRENT_LATITUDE";
    public static final String CURRENT_LONGITUDE = "CURRENT_LONGITUDE";

    /**
     * Result extra keys; the two lists are parallel, so the status at index i belongs to the id at
     * index i.
     */
    public static final String ALL_POINT_IDS = "ALL_POINT_IDS";
    public static final String ALL_POINT_STATUSES = "ALL_POINT_STATUSES";

    private Activity mActivity;

    private SetPointStatusTask setPointStatusTask;
    private PointsListAdapter mAdapter;

    private ListView mLvPoints;

    private DataBaseHelper mDataBaseHelper;

    private double mLocationLatitude;
    private double mLocationLongitude;
    private List<PointModel> mPointsList;
    private PointModel currentPoint = null;
    /**
     * Appended together in onActivityResult and onPostExecute, so each id has its status at the
     * same index; a point reported twice appears twice.
     */
    private ArrayList<Integer> pointIds = new ArrayList<>();
    private ArrayList<Integer> pointStatuses = new ArrayList<>();
    private ListView mListView;

    /**
     * Position of the point opened in PointInfoActivity, or -1 when none; a result that is not OK
     * resets it to -1.
     */
    private int mSelectedPointIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_list);

        Intent intent = getIntent();
        mActivity = this;
        mDataBaseHelper = new DataBaseHelper(mActivity);

        if (intent != null) {
            // Missing coordinate extras default to 0.
            mLocationLatitude = intent.getDoubleExtra(CURRENT_LATITUDE, 0);
            mLocationLongitude = intent.getDoubleExtra(CURRENT_LONGITUDE, 0);
        } else {
            finish();
        }

        mPointsList = intent.getParcelableArrayListExtra("Points");
        mListView = (ListView) findViewById(R.id.list_view_points);

        // Only points that are neither executed nor skipped are shown
        for (int i = 0; i < mPointsList.size(); i++) {
            if (mPointsList.get(i).Status == PointStatusEnum.Executed.getId() ||
                    mPointsList.get(i).Status == PointStatusEnum.Skipped.getId()) {
                mPointsList.remove(i);
                // Stepping i back after a removal keeps the loop from skipping the element that
                // shifted into slot i; with statuses Executed, Skipped and one other, index 0 is
                // removed, i returns to 0, the Skipped entry now at 0 is removed too, and only the
                // third point remains.
                i--;
            }
        }

        // The activity serves as the list-changed, status-changed and cancel listener for the
        // adapter.
        mAdapter = new PointsListAdapter(this, mPointsList, this, this, this);

        mListView.setAdapter(mAdapter);

        mLvPoints = (ListView) findViewById(R.id.list_view_points);

        mLvPoints.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the info request that carries data is handled; any other result
        // clears the selected index.
        if (requestCode == POINT_INFO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("POINT_STATUS_EXTRA") && data.hasExtra("POINT_ID_EXTRA")) {

                int pointId = data.getIntExtra("POINT_ID_EXTRA", 0);
                int pointStatus = data.getIntExtra("POINT_STATUS_EXTRA", 0);
                String comment = null;
                if (data.hasExtra("POINT_COMMENT_EXTRA")) {
                    comment = data.getStringExtra("POINT_COMMENT_EXTRA");
                }

                // The point is found by id, not by mSelectedPointIndex; its status is set on the
                // match, and it leaves the list only when a non-empty comment came back, otherwise
                // a toast asks for a comment.
                for (int i = 0; i < mPointsList.size(); i++) {
                    if (mPointsList.get(i).Id == pointId) {
                        mPointsList.get(i).Status = pointStatus;
                        if (comment != null && !comment.isEmpty()) {
                            mPointsList.get(i).Comment = comment;
                            mPointsList.remove(i);
                            mAdapter.notifyDataSetChanged();
                            // Removing the last point ends the activity through onPointsListEmpty.
                            if (mPointsList.isEmpty()) {
                                onPointsListEmpty();
                            }
                        } else {
                            Toast.makeText(this, "Необходимо написать комментарий", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // The id and status are recorded whether or not a comment came back, and
                        // the return stops the search at the first matching id.
                        pointIds.add(pointId);
                        pointStatuses.add(pointStatus);
                        return;
                    }
                }
            }
        } else {
            mSelectedPointIndex = -1;
        }
    }

    @Override
    public void onPointsListEmpty() {
        // The list is empty whenever this is reached from the shown code, so onBackPressed sets
        // the OK result with the collected ids and statuses before the activity finishes.
        onBackPressed();
        finish();
    }

    @Override
    public void onPointCancel(int position) {
        // Opens PointInfoActivity for the point at position and remembers it in currentPoint and
        // mSelectedPointIndex; the outcome comes back through onActivityResult under
        // POINT_INFO_REQUEST_CODE.
        Intent intent = new Intent(getBaseContext(), PointInfoActivity.class);
        intent.putExtra("POINT_INFO_EXTRA", mPointsList.get(position));
        currentPoint = mPointsList.get(position);
        startActivityForResult(intent, POINT_INFO_REQUEST_CODE);
        mSelectedPointIndex = position;
    }

    @Override
    public void onPointStatusChanged(int pointId, String newStatus) {
        // Builds a request with the stored address and the coordinates received at launch, then
        // starts a task that also carries the user uid, the point id, the status text and
        // MainActivity.getLoginTime applied to the current time in milliseconds.
        SetPointStatusRequestModel requestModel = new SetPointStatusRequestModel();
        requestModel.Address = mUserPreferences.address();
        requestModel.latitude = mLocationLatitude;
        requestModel.longitude = mLocationLongitude;

        new SetPointStatusTask(mUserPreferences.userUid(), pointId, newStatus,
                MainActivity.getLoginTime(new Date().getTime()), mLocationLatitude, mLocationLongitude)
                .execute(requestModel);
    }

    /**
     * Replaces the stored row for a point with a fresh Point that keeps only its id, then hands
     * the new point to saveColumns.
     */
    public void savePoint(Point dataPoint) {
        // A point with no local row has nothing stored to reset.
        if (dataPoint == null) {
            return;
        }
        mDataBaseHelper.deletePoint(dataPoint);
        dataPoint = new Point(dataPoint.getId());
        Log.d("ADD_LOG", "point tried to save RAZ");
        mDataBaseHelper.insertPoint(dataPoint);
        saveColumns(dataPoint);
    }

    private void saveColumns(Point dataPoint) {
        boolean insert = false;
        if (dataPoint == null) {
            dataPoint = new Point(dataPoint.getId());
            insert = true;
        }
        // Deletes every Additional_value under every additional column returned for the point.
        for (Additional adcol : dataPoint.getAdditionalColumns()) {
            for (Additional_value adval : adcol.getValues()) {
                adval.delete();
            }
        }
        if (insert) {
            mDataBaseHelper.insertPoint(dataPoint);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is allowed only once every point has been handled; the result carries the ids
        // and statuses in the order they were recorded.
        if (mPointsList == null || mPointsList.isEmpty()) {
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra(ALL_POINT_IDS, pointIds);
            intent.putIntegerArrayListExtra(ALL_POINT_STATUSES, pointStatuses);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        } else {
            Toast.makeText(this, "Пожалуйста, отметьте все точки перед выходом", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Sends one status change off the main thread; the constructor captures the values to send,
     * and onPreExecute and onPostExecute run on the main thread around the network call.
     */
    private class SetPointStatusTask extends AsyncTask<SetPointStatusRequestModel, Void,
            BaseResponse> {
        String uid;
        String status;
        int pointId;
        long timeFromLogin;
        double latitude, longitude;

        SetPointStatusTask(String uid, int pointId, String status, long timeFromLogin, double
                latitude, double longitude) {
            this.uid = uid;
            this.status = status;
            this.pointId = pointId;
            this.timeFromLogin = timeFromLogin;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected void onPreExecute() {
            // With catchKey false the back key can dismiss the spinner while the request keeps
            // running.
            showLoadingDialog(R.string.wait, false);

            // Holds the running task until onPostExecute clears it.
            setPointStatusTask = this;
        }

        @Override
        protected BaseResponse doInBackground(SetPointStatusRequestModel... request) {
            // A missing request model aborts the background work with an exception, so the service
            // is never called with an incomplete request.
            if (request == null || request.length == 0 || request[0] == null) {
                throw new RuntimeException();
            }

            // The activity's mLocationLatitude and mLocationLongitude are sent; they equal the
            // task's own latitude and longitude because onPointStatusChanged passed those same
            // fields.
            return mRequestsService.SetPointStatus(uid, pointId, status, timeFromLogin,
                    mLocationLatitude, mLocationLongitude, request[0]);
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            super.onPostExecute(result);

            setPointStatusTask = null;
            hideAlertDialog();

            // A null result is shown as a connection error, a non-Ok status shows the server
            // message (empty if null), and only an Ok result refreshes the list and records the
            // change.
            if (result == null) {
                showInfoDialog(R.string.connection_error);
            } else if (result.Status != ResponseStatusEnum.Ok) {
                showInfoDialog(StringUtils.defaultString(result.Message));
                Logger.d("loginTaskResult", StringUtils.defaultString(result.Message));
            } else {
                Toast.makeText(PointsListActivity.this, "Статус успешно обновлен", Toast.LENGTH_SHORT)
                        .show();
                mAdapter.notifyDataSetChanged();
                if (mPointsList.isEmpty()) {
                    onPointsListEmpty();
                }
                // Maps the status text case-insensitively: complete to Executed, skip to Skipped,
                // work to Worked, anything else stays NoStatus; for example "Skip" records the id
                // of Skipped.
                PointStatusEnum pointStatus = PointStatusEnum.NoStatus;
                if (StringUtils.equalsIgnoreCase(status, "complete")) {
                    pointStatus = PointStatusEnum.Executed;
                } else if (StringUtils.equalsIgnoreCase(status, "skip")) {
                    pointStatus = PointStatusEnum.Skipped;
                } else if (StringUtils.equalsIgnoreCase(status, "work")) {
                    pointStatus = PointStatusEnum.Worked;
                }

                pointIds.add(pointId);
                pointStatuses.add(pointStatus.getId());

                // savePoint does nothing when this lookup by point id yields null.
                Point dataPoint = mDataBaseHelper.getPointByKey(pointId);
                savePoint(dataPoint);
            }
        }
    }
}
