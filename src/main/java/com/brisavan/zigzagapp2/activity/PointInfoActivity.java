/*
 * Shows one point received as a PointModel extra and lets the user set its status, write a
 * comment, fill server-defined extra fields, and attach camera photos, gallery photos or a
 * signature. It also sends the status and the photos to the server through mRequestsService.
 * onCreate first restores the photo URLs and extra-field values that DataBaseHelper stored on an
 * earlier visit. Every photo source then follows one path: onActivityResult, then
 * DownloadBitmapTask, which makes base64 data in the background, then setPhoto, which adds a
 * screen row, then savePoint, which persists the URLs. mPhotosUrls, mPhotos and the photo rows are
 * parallel lists indexed by photo position, and mSendedPhotoUrls marks the photos already sent. A
 * successful status request returns the point id, comment and status to the caller and stores
 * photos and extra fields before the screen closes.
 */
package com.brisavan.zigzagapp2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisavan.zigzagapp2.R;
import com.brisavan.zigzagapp2.enums.PointStatusEnum;
import com.brisavan.zigzagapp2.enums.ResponseStatusEnum;
import com.brisavan.zigzagapp2.greendao.Additional;
import com.brisavan.zigzagapp2.greendao.Additional_value;
import com.brisavan.zigzagapp2.greendao.DataBaseHelper;
import com.brisavan.zigzagapp2.greendao.Point;
import com.brisavan.zigzagapp2.greendao.PointPhotoUrl;
import com.brisavan.zigzagapp2.service.BaseResponse;
import com.brisavan.zigzagapp2.service.models.AdditionalField;
import com.brisavan.zigzagapp2.service.models.MultiSpinner;
import com.brisavan.zigzagapp2.service.models.PointModel;
import com.brisavan.zigzagapp2.service.models.requests.AdditionalFieldRequest;
import com.brisavan.zigzagapp2.service.models.requests.SendPhotoRequestModel;
import com.brisavan.zigzagapp2.service.models.requests.SetPointStatusRequestModel;
import com.brisavan.zigzagapp2.user.UserPreferences;
import com.brisavan.zigzagapp2.util.Logger;
import com.brisavan.zigzagapp2.util.Utils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The inner tasks read and write the lists and fields declared here. DownloadBitmapTask changes
 * mPhotosUrls in its background step and reads it again in onPostExecute.
 */
public class PointInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each upload task sets this in onPreExecute and clears it in onPostExecute, so onDestroy can
     * cancel a request that is still running.
     */
    private SetPointStatusTask setPointStatusTask;
    private SendPhotoTask sendPhotoTask;

	private Point mDataPoint;
    
    private PointModel mPointInfo;
	private Activity mActivity;
	private double mLocationLatitude;
	private double mLocationLongitude;
    private EditText etComment;
    
    /**
     * Base64 image data, one entry per shown photo. An entry's index matches its URL in
     * mPhotosUrls, so deletePhoto removes both at the same position.
     */
    private List<String> mPhotos = new ArrayList<String>();
    /**
     * File path or content URI of each photo, in row order. savePoint persists this list, and
     * photo request codes are indexes into it.
     */
    private List<String> mPhotosUrls = new ArrayList<String>();
    /**
     * URLs the server has accepted. They are matched with contains when a row is built and in
     * savePoint, to mark a photo as sent.
     */
    private List<String> mSendedPhotoUrls = new ArrayList<String>();

    /**
     * Absolute path of the last file handed to the camera. DownloadBitmapTask falls back to it
     * when a result carries no path or URI.
     */
    private String mTempFileName;
    /**
     * One request per named extra field. The widgets write into these objects, btnSave sends them
     * and saveColumns stores them.
     */
    private List<AdditionalFieldRequest> additionalFields = new ArrayList<AdditionalFieldRequest>();
    private Spinner mSpPointStatus;
    
    private DataBaseHelper mDataBaseHelper;
    
    
    public static final String POINT_INFO_EXTRA = "POINT_INFO_EXTRA";
    public static final String POINT_ID_EXTRA = "POINT_ID_EXTRA";
    public static final String POINT_COMMENT_EXTRA = "POINT_COMMENT_EXTRA";
    public static final String POINT_STATUS_EXTRA = "POINT_STATUS_EXTRA";
    public static final String POINT_LATITUDE_EXTRA = "POINT_LATITUDE_EXTRA";
    public static final String POINT_LONGITUDE_EXTRA = "POINT_LONGITUDE_EXTRA";
    public static final String CURRENT_LATITUDE = "CURRENT_LATITUDE";
    public static final String CURRENT_LONGITUDE = "CURRENT_LONGITUDE";

    public static final String PHOTO_PATH = "PHOTO_PATH";
    public static final String SIGN_PATH= "SIGN_PATH";

     

	/**
	 * Builds the screen from the PointModel extra in this order: stored photos, status spinner,
	 * text rows, contact row, comment box, then one row per extra field.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_info);
		
		LinearLayout container = (LinearLayout) findViewById(R.id.mainPointLayout);
		
		mActivity = this;
		mDataBaseHelper = new DataBaseHelper(mActivity);
        Intent intent = getIntent();
		// Without the point extra the screen finishes. A missing coordinate defaults to 0.0, and
		// these two values are the location every status request carries.
		if(intent == null || !intent.hasExtra(POINT_INFO_EXTRA)) {
			finish();
		} else {
			mPointInfo = intent.getParcelableExtra(POINT_INFO_EXTRA);
			mLocationLatitude = intent.getDoubleExtra(CURRENT_LATITUDE, 0.0);
			mLocationLongitude = intent.getDoubleExtra(CURRENT_LONGITUDE, 0.0);
		}
        Logger.d("PointInfoActivity", "info = " + mPointInfo);
		
        // The stored Point, if there is one, holds the photo URLs and extra-field values that
        // savePoint and saveColumns wrote on an earlier visit.
        mDataPoint = mDataBaseHelper.getPointByKey(mPointInfo.Id);
        if(mDataPoint != null){
        	Log.d("Photo_log", "POINT FINDED");
        }
        else
        {
        	Log.d("Photo_log", "POINT CAN NOT FINDED");
        }
        
       
        if(mDataPoint != null)
        	Log.d("Photo_log", String.valueOf(mDataPoint.getPhotoUrls().size()));
        if(mDataPoint != null && mDataPoint.getPhotoUrls().size() > 0){
        	Log.d("Photo_log", "in " + String.valueOf(mDataPoint.getPhotoUrls().size()));
	        List<PointPhotoUrl> urls = mDataPoint.getPhotoUrls();
	        Log.d("DELETE_LOG", "size database is " + urls.size());
	        for(int  i = 0; i < urls.size(); i++){
	        	Log.d("Photo_log", urls.get(i).getPhotoUrl());
	        	String url = urls.get(i).getPhotoUrl();
	        	// A stored sended value above zero marks a photo sent earlier. Its row then gets
	        	// the sent label and no delete icon.
	        	if(urls.get(i).getSended() > 0)
	        		mSendedPhotoUrls.add(url);
	        	File file = new File(url);
	            Uri uri = Uri.parse(url);
	            ParcelFileDescriptor parcelFileDescriptor = null;
	            try {
	                // Opening a descriptor only checks that a content URI is readable, so it is
	                // closed again at once.
	                parcelFileDescriptor = getContentResolver().	openFileDescriptor(uri, "r");
	                parcelFileDescriptor.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        		
	        	// The descriptor variable stays non-null after close, so a content URI that opened
	        	// counts as present, just like an existing file. A URL found neither way is left
	        	// out of mPhotosUrls, and the next savePoint no longer stores it.
	        	if(file.exists() || parcelFileDescriptor != null)
	        	{
	        		// The path is passed as PHOTO_PATH, the branch of DownloadBitmapTask that
	        		// loads the image without changing mPhotosUrls.
	        		Intent data = new Intent();
	        		data.putExtra(PHOTO_PATH, url);
	        		Log.d("DELETE_LOG", "size urls is " + mPhotosUrls.size());
	        		// The index is taken before the add on the next line, so it equals the
	        		// position this URL will hold in mPhotosUrls. Tasks run one after another, so
	        		// each photo is set after those before it.
	        		new DownloadBitmapTask(mPhotosUrls.size()).execute(data);
	                mPhotosUrls.add(url);
	        	}
	        	
	        }
        }
		
		ImageView ivPointMarker = (ImageView)findViewById(R.id.ivPointMarker);
		ivPointMarker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A geo: URI with zoom 11 lets any app that handles map views open at the point's
				// coordinates.
				Uri gmmIntentUri = Uri.parse("geo:" + String.valueOf(mPointInfo.Latitude) + "," + String.valueOf(mPointInfo.Longitude) + "?z=11");
				Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				startActivity(intent);
			}
		});

		mSpPointStatus = (Spinner)findViewById(R.id.spPointStatus);
        TextView tvPointAddress = (TextView)findViewById(R.id.tvPointAddress);
        TextView tvPointWeight = (TextView)findViewById(R.id.tvPointWeight);

        ArrayAdapter adapter = ArrayAdapter.createFromResource(
                this, R.array.point_statuses, R.layout.spinner_item);
        mSpPointStatus.setAdapter(adapter);
        
        // Spinner positions used here and in btnSave are 1 for Worked, 2 for Executed and 3 for
        // Skipped. Any other status leaves position 0, which btnSave treats as no status chosen.
        if(mPointInfo.Status == PointStatusEnum.Executed.getId()){
        	mSpPointStatus.setSelection(2);
        }
        else
        if(mPointInfo.Status == PointStatusEnum.Skipped.getId()){
        	mSpPointStatus.setSelection(3);
        }
        else
        if(mPointInfo.Status == PointStatusEnum.Worked.getId()){
        	mSpPointStatus.setSelection(1);
        }
        
        if(StringUtils.isNotBlank(mPointInfo.Name)) {
            setTitle(mPointInfo.Name);
        }
        if(StringUtils.isNotBlank(mPointInfo.Street)) {
            tvPointAddress.setText(getString(R.string.point_address) + " " + mPointInfo.Street);
        }

        TextView tvPointWorkTime = (TextView)findViewById(R.id.tvPointWorkTime);
		if(StringUtils.isNotBlank(mPointInfo.JobTime)) {
			tvPointWorkTime.setText(getString(R.string.point_work_time) + " " + mPointInfo.JobTime);
		}
		
		TextView tvPointComment = (TextView)findViewById(R.id.tvPointComment);
		if(StringUtils.isNotBlank(mPointInfo.PointComment)) {
			tvPointComment.setText(getString(R.string.comments) + " " + mPointInfo.PointComment);
			tvPointComment.setVisibility(View.VISIBLE);
		} else {
			tvPointComment.setVisibility(View.GONE);	
		}

		TextView tvSum = (TextView)findViewById(R.id.tvSum);
		if(StringUtils.isNotBlank(mPointInfo.Sum)) {
			String text = getString(R.string.sum) + mPointInfo.Sum;
			tvSum.setText(text);
			tvSum.setVisibility(View.VISIBLE);
		} else {
			tvSum.setVisibility(View.GONE);	
		}
		
		TextView tvContactName = (TextView)findViewById(R.id.tvContactName);
		if(StringUtils.isNotBlank(mPointInfo.ContactName)) {
			String text = getString(R.string.contact_name) + mPointInfo.ContactName;
			tvContactName.setText(text);
			tvContactName.setVisibility(View.VISIBLE);
		} else {
			tvContactName.setVisibility(View.GONE);	
		}

        LinearLayout trContactPhone = (LinearLayout)findViewById(R.id.trContactPhone);
        if(StringUtils.isNotBlank(mPointInfo.ContactPhone)) {
            TextView tvContactPhone = (TextView) findViewById(R.id.tvContactPhone);
            tvContactPhone.setText(mPointInfo.ContactPhone);
            // With IP calling on, the number is hidden, but the row and the icon can still call
            // it, and call() routes the call through IpCallTask.
            if(mUserPreferences.useIp()){
                tvContactPhone.setText("");
            }
            trContactPhone.setVisibility(View.VISIBLE);
            trContactPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(mPointInfo.ContactPhone);
                }
            });
            ImageView ivPhone = (ImageView) findViewById(R.id.ivPhone);
            ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(mPointInfo.ContactPhone);
                }
            });
        }
        else{
            trContactPhone.setVisibility(View.GONE);
        }

        etComment = (EditText)findViewById(R.id.etComment);
		if(StringUtils.isNotBlank(mPointInfo.Comment)) {
			etComment.setText(mPointInfo.Comment);
            etComment.setSelection(mPointInfo.Comment.length());
		}

		

		if(StringUtils.isNotBlank(mPointInfo.Weight)) {
			// The weight is set in bold through Html.fromHtml between the weight and kilos
			// strings.
			String strWeight = getString(R.string.weight) + " <b>" + mPointInfo.Weight + "</b> " + getString(R.string.kilos);
			tvPointWeight.setText(Html.fromHtml(strWeight));
		}
    
		Log.d("ADD_LOG", "а модели то и 2");
		if((mPointInfo.Additional != null))
		{
			Point pModel = mDataBaseHelper.getPointByKey(mPointInfo.Id);
			
			 // Each server field is matched by server id against the point's stored columns. A
			 // multilist joins every stored value with a trailing comma, so A and C give "A,C,".
			 // Any other type takes the first stored value, and when several columns match, the
			 // last one that has values wins.
			 for(AdditionalField  addfield : mPointInfo.Additional)
			 {
				 String temp_value = "";
				 if(pModel != null)
				 {				
					for(Additional addColumn : pModel.getAdditionalColumns())
					{	
						
						if(StringUtils.equals(addColumn.getServer_id(), addfield.id))
						{
							if(StringUtils.equals(addfield.type,"multilist"))
							{
								for(Additional_value valueAdditional :addColumn.getValues())
								{
									temp_value+= valueAdditional.getValue()+",";
								}
							}
							else
							{
								if(addColumn.getValues().size() > 0)
								{
									temp_value = addColumn.getValues().get(0).getValue();
								}
							}
						}
					}	
				}
				else
				{
					Log.d("ADD_LOG", "а модели то и нет");
				}
				
				 // A field with a blank name gets neither a request nor a row, so it is neither
				 // sent nor stored.
				 if(StringUtils.isNotBlank(addfield.name)) 
				 {
					AdditionalFieldRequest addReq = new AdditionalFieldRequest();
					addReq.id = addfield.id;
					addReq.type = addfield.type;
					Log.d("ADD_LOG", "временное поле : " + temp_value);
					// A stored value replaces the server value in the request; with none stored, the
					// server value shown in the widget is kept.
					addReq.value = StringUtils.isEmpty(temp_value)? addfield.value : temp_value;
			      	additionalFields.add(addReq);
			         addInfoLineToLayout(container, addfield, addReq);
				 }
			 }
		}
     }

    /**
     * With IP calling on, the server places the call through IpCallTask. Otherwise ACTION_CALL
     * dials the tel: URI directly, and any failure, such as a missing call permission, is only
     * logged.
     */
    private void call(String phone){
	    if(mUserPreferences.useIp()){
            new IpCallTask().execute(phone);
        }
        else {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phone));

                startActivity(callIntent);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * Adds one horizontal row: the field name, then a widget chosen by field.type. The widget
     * writes the user's choice into req, the same object held in additionalFields, so no later
     * collection step is needed. Any type other than int, string, list and multilist gets the
     * label alone.
     */
    public void addInfoLineToLayout(LinearLayout container, final AdditionalField field, final AdditionalFieldRequest req) {
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.HORIZONTAL);
        Log.d("FIELD_LIST", field.type);
        TextView tv = new TextView(this);
        tv.setText(field.name);
        tv.setTextColor(Color.parseColor("#003e4f"));
        tv.setTextSize(18);
        l.addView(tv);

        if(StringUtils.equals(field.type, "int") || StringUtils.equals(field.type, "string")) {
            Log.d("FIELD_LIST", "worked");
           // A value containing http is shown read-only with clickable web links instead of an
           // editor, so req keeps the server value.
           if(field.value.indexOf("http")>=0) {
        	   TextView ev1;
        	   ev1 = new TextView(this);
        	   ev1.setTextColor(Color.parseColor("#003e4f"));
                ev1.setAutoLinkMask(Linkify.WEB_URLS);
                Linkify.addLinks(tv,Linkify.WEB_URLS);
                ev1.setLinksClickable (true);
                ev1.setClickable (true);
                ev1.setText(Html.fromHtml(field.value));

                l.addView(ev1);
            }
            else{
                EditText ev = new EditText(this);
                ev.setText(field.value);
                ev.setTextColor(Color.parseColor("#003e4f"));
                ev.setTextSize(18);
                ev.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
                // Every text change copies the whole text into req.value, which btnSave sends and
                // saveColumns stores.
                ev.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        req.value = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                });
                l.addView(ev);
            }
        } else if(StringUtils.equals(field.type, "list")) {

            // getValueList(true) holds the prompt as a leading entry, which getValueList(false)
            // lacks; hence the position - 1 offset below.
            final ArrayList<String> items = field.getValueList(true);

            Spinner spinner = new Spinner(this);
            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, items);
            spinner.setAdapter(spinnerArrayAdapter);
            if(field.value != null ) {
                int spinnerPosition = spinnerArrayAdapter.getPosition(field.value);
                spinner.setSelection(spinnerPosition);

                // The listener is attached only when the field has a value. A pick at position p
                // past the prompt stores p - 1 as the index and the label without the prompt. With
                // items [prompt, Red, Blue], picking Blue at position 2 gives value "1" and
                // number_values "Blue". Picking the prompt leaves req unchanged.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        if((position - 1) >= 0) {
                            req.value = "" + (position - 1);
                            req.number_values = field.getValueList(false).get(position - 1);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                        // Only the index is cleared here; number_values keeps its last label.
                        req.value = "";
                    }
                });

            }
            l.addView(spinner);

        } else if(StringUtils.equals(field.type, "multilist")) {
        	
        	// field.value holds comma-separated zero-based indexes in the form the listener below
        	// writes, such as "0,2,". split drops the trailing empty entry, giving "0" and "2".
        	String []Ids = (field.value).split(",");

            final ArrayList<String> lables = field.getValueList(false);

            MultiSpinner multiSpinner = new MultiSpinner(this);
            
            multiSpinner.setItems(lables,"Всё",new MultiSpinner.MultiSpinnerListener() {
				
				@Override
				public void onItemsSelected(boolean[] selected) {
					String result = "";
					String result_string = "" ;
					  int i = 0;
			            // Both forms are built from the flags. With labels [A, B, C] and flags
			            // [true, false, true], req.value becomes "0,2," and number_values "A,C,".
			            // field.value is updated as well, so it follows the current selection.
			            for (boolean select : selected) {
			                if (select){
			                	result += i + ",";
			                	result_string+= field.getValueList(false).get(i)+ ",";
			                }
			                i++;
			            }

			            Log.d("TAG", "result is " + result);
			            req.value = result;
			            req.number_values = result_string;
			            field.value = result;
					
				}
			});
         

            // Starting from no selection means only the indexes listed in field.value end up
            // ticked.
            multiSpinner.unselectAll();
  
           for (String item : Ids) {
           multiSpinner.selectOne(item); // выбираю только нужные, с их "номэр"
           }

         
            l.addView(multiSpinner);
        }
        // Rows are appended below the fixed views in the order of mPointInfo.Additional.
        container.addView(l);

    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Handles the screen's buttons. Photo buttons pass the current size of mPhotosUrls as the
        // request code, which onActivityResult turns into the index where the new photo goes.
        switch (v.getId()) {
            case R.id.tvPointAddress:
                // Builds a route for the maps app that setPackage names. The route runs from the
                // location in the launching extras to the point, starting at 0, 0 unless both
                // extras are present.
                Intent point_intent = new Intent("ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP");
                Intent current_intent = getIntent();
                Double latitude = 0D;
                Double longitude = 0D;
                if (current_intent.hasExtra(CURRENT_LATITUDE) && current_intent.hasExtra(CURRENT_LONGITUDE)) {
                    latitude = current_intent.getDoubleExtra(CURRENT_LATITUDE, 0);
                    longitude = current_intent.getDoubleExtra(CURRENT_LONGITUDE, 0);
                }

                point_intent.setPackage("ru.yandex.yandexmaps");
                point_intent.putExtra("lat_from", latitude);
                point_intent.putExtra("lon_from", longitude);
                point_intent.putExtra("lat_to", mPointInfo.Latitude);
                point_intent.putExtra("lon_to", mPointInfo.Longitude);

                point_intent.putExtra("show_jams", 1);
                startActivity(point_intent);
                break;
            case R.id.btnSave:
            	
                // statusEnum starts as the point's current status and is replaced by the spinner
                // choice. Position 0 leaves status empty, which ends in the toast at the bottom.
                PointStatusEnum statusEnum = PointStatusEnum.valueOfInteger(mPointInfo.Status);
                String status = "";
                switch(mSpPointStatus.getSelectedItemPosition()) {
                    case 1:
                        status = "work";
                        statusEnum = PointStatusEnum.Worked;
                        break;
                    case 2:
                        status = "complete";
                        statusEnum = PointStatusEnum.Executed;
                        break;
                    case 3:
                        status = "skip";
                        statusEnum = PointStatusEnum.Skipped;
                        break;
                    default: break;
                }

                
                if(StringUtils.isNotBlank(status)) {
                	
                	
                	SetPointStatusRequestModel setPointStatusRequest = new SetPointStatusRequestModel();
                    setPointStatusRequest.Address = mUserPreferences.address();

                    // A blank comment is left out of the request. mPointInfo.Comment takes the
                    // typed text only when it is not blank; the no-change check and the returned
                    // result both read it.
                    if (StringUtils.isNotBlank(etComment.getText())) {
                        setPointStatusRequest.comment = etComment.getText().toString();
                        mPointInfo.Comment = setPointStatusRequest.comment;

                    }
                    setPointStatusRequest.latitude = mLocationLatitude;
                    setPointStatusRequest.longitude = mLocationLongitude;

                    // When any photo is loaded, the request carries the whole mPhotos list, photos
                    // already sent included.
                    if(mPhotos.size() > 0) {
                        setPointStatusRequest.photo.clear();
                        setPointStatusRequest.photo.addAll(mPhotos);
                    }
                    
                    if(additionalFields.size() > 0) {
                    	
                        setPointStatusRequest.additional = additionalFields;
                    }
                    
                    // Nothing has changed (no new photos, same status, same comment ignoring
                    // case), so the screen closes without a request. Extra-field edits alone do
                    // not count as a change; they are stored locally, as with "На карту".
                    if(mPhotos.size() <= 0 && mPointInfo.Status == statusEnum.getId()
                        && StringUtils.equalsIgnoreCase(StringUtils.defaultString(mPointInfo.Comment, ""), etComment.getText())) {
                        saveColumns();
                        finish();
                    } else if(statusEnum == PointStatusEnum.Skipped && !StringUtils.isNotBlank(etComment.getText())) {
                        Toast.makeText(this, "Необходимо написать коментарий", Toast.LENGTH_SHORT).show();
                    } else {                    	
                        // The location sent is the one received when the screen opened; it is not
                        // read again here.
                        new SetPointStatusTask(mUserPreferences.userUid(), mPointInfo.Id, status,
                                MainActivity.getLoginTime(new Date().getTime()),
                                mLocationLatitude, mLocationLongitude)
                                .execute(setPointStatusRequest);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.set_point_status_msg, Toast.LENGTH_LONG).show();
                }

                break;
            // Returns to the caller after storing only the extra fields, with no result set.
            // Photos were already stored by savePoint as each one loaded.
            case R.id.btnShowOnMap:
            	saveColumns();
            	finish();
                break;
            // The camera and gallery buttons append. With two photos the request code is 2, so the
            // result lands at index 2.
            case R.id.btnAddPhoto:
                getPhotoFromCamera(mPhotosUrls.size());
                break;
            case R.id.btnGallery:
                getPhotoFromGallery(mPhotosUrls.size());
                break;
            // The signature screen uses request code 1000. onActivityResult clamps that to the URL
            // count, so a signature is appended while fewer than 1000 photos are listed.
            case R.id.btnAddSign:
                Intent intent = new Intent(getBaseContext(), SignActivity.class);
                intent.putExtra("file_uri", "the test");
                startActivityForResult(intent, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Every Utils.loadPhotoFromSD call receives this as its error action. It shows a toast asking
     * the user to take the photo again or pick one from the gallery.
     */
    private Runnable mErrorRunnable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(getBaseContext(), "Не удалось выбрать файл!" +
                    "Сделайте фото заново или выберите фото из галереи", Toast.LENGTH_SHORT).show();
        }
    };
    
    
    /**
     * Cancels a status or photo upload that is still running, clears the photo data and closes the
     * database. DownloadBitmapTask and IpCallTask are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        if(setPointStatusTask != null) {
            setPointStatusTask.cancel(true);
        }
        if(sendPhotoTask != null) {
            sendPhotoTask.cancel(true);
        }

        mPhotos.clear();
         mDataBaseHelper.close();
        super.onDestroy();
    }

    /**
     * Sends the chosen status, comment, location, photos and extra fields in one request. On
     * success, once the user dismisses the message, it returns the point id, comment and status to
     * the caller, stores photos and extra fields locally, and finishes.
     */
    private class SetPointStatusTask extends AsyncTask<SetPointStatusRequestModel, Void, BaseResponse> {

        String uid;
        int pointId;
        String status;
        long timeFromLogin;
        double latitude;
        double longitude;

        SetPointStatusTask(String uid, int pointId, String status, long timeFromLogin, double latitude, double longitude) {
            this.uid = uid;
            this.status = status;
            this.pointId = pointId;
            this.timeFromLogin = timeFromLogin;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog(R.string.wait, false);
            setPointStatusTask = this;
        }

        @Override
        protected BaseResponse doInBackground(SetPointStatusRequestModel... request) {
            // A missing request model throws from the background step instead of sending an empty
            // request.
            if(request == null || request.length == 0 || request[0] == null) {
                throw new RuntimeException();
            }
               // The coordinates sent are the activity's fields, the same values the constructor
               // received.
               return mRequestsService.SetPointStatus(uid, pointId, status, timeFromLogin, mLocationLatitude, mLocationLongitude, request[0]);
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            super.onPostExecute(result);

            setPointStatusTask = null;

            hideAlertDialog();
            // A null response is shown as a connection error. A non-Ok response shows the server
            // message, or blank if there is none, and the screen stays open for another try.
            if (result == null) {
                showInfoDialog(R.string.connection_error);
            } else {

                if (result.Status != ResponseStatusEnum.Ok) {
                    showInfoDialog(StringUtils.defaultString(result.Message));
                    Logger.d("loginTaskResult", StringUtils.defaultString(result.Message));
                } else {
                	showInfoDialog(R.string.set_point_status_success, new Runnable() {
                        @Override
                        public void run() {
                            // The status string sent is mapped back to the enum. A string that
                            // matches none of the three gives NoStatus.
                            PointStatusEnum pointStatus = PointStatusEnum.NoStatus;
                            if (StringUtils.equalsIgnoreCase(status, "complete")) {
                                pointStatus = PointStatusEnum.Executed;
                            } else if (StringUtils.equalsIgnoreCase(status, "skip")) {
                                pointStatus = PointStatusEnum.Skipped;
                            } else if (StringUtils.equalsIgnoreCase(status, "work")) {
                                pointStatus = PointStatusEnum.Worked;
                            }

                            Intent intent = new Intent();
                            intent.putExtra(POINT_ID_EXTRA, mPointInfo.Id);
                            intent.putExtra(POINT_COMMENT_EXTRA, mPointInfo.Comment);
                            intent.putExtra(POINT_STATUS_EXTRA, pointStatus.getId());
                            setResult(RESULT_OK, intent);
                            
                            savePoint();
                            saveColumns();
                            finish();
                        }
                    }); 
                }
            }
        }
    }

    /**
     * Uploads one photo. On success it marks the photo sent in memory, in the stored rows and on
     * screen.
     */
    private class SendPhotoTask extends AsyncTask<SendPhotoRequestModel, Void, BaseResponse> {

        String uid;
        int id;
        TextView btn;
        String url;
        
        SendPhotoTask(String uid, int id, TextView btn,int index) {
            this.uid = uid;
            this.id = id;
            this.btn = btn;
            // The URL is read at construction, at the index the click handler looked up by URL.
            // Later inserts or deletes therefore cannot change which photo gets marked sent.
            this.url = mPhotosUrls.get(index);
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog(R.string.wait, false);
            sendPhotoTask = this;
        }

        @Override
        protected BaseResponse doInBackground(SendPhotoRequestModel... request) {
            if(request == null || request.length == 0 || request[0] == null) {
                throw new RuntimeException();
            }
             
            return mRequestsService.SendPhoto(uid, id, request[0]);
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            super.onPostExecute(result);

            sendPhotoTask = null;

            hideAlertDialog();
            if (result == null) {
                showInfoDialog(R.string.connection_error);
            } else {

                if (result.Status != ResponseStatusEnum.Ok) {
                    showInfoDialog(StringUtils.defaultString(result.Message));
                    Logger.d("loginTaskResult", StringUtils.defaultString(result.Message));
                } else {
                	mSendedPhotoUrls.add(url);
                	Point point = mDataBaseHelper.getPointByKey(id);
                	if(point != null)
                	{
                		List<PointPhotoUrl> urls = point.getPhotoUrls();
                		for(int i = 0; i < urls.size(); i++)
                		{
                			String photoUrl = urls.get(i).getPhotoUrl();
                			// Rows are matched with contains, so any stored URL that includes this
                			// one is marked too. update writes each change to the database.
                			if(photoUrl.contains(url))
                			{
                				urls.get(i).setSended(1L);
                				urls.get(i).update();
                			}
                		}
                	}
                	btn.setText("Отправлено");
                	btn.setTextColor(Color.parseColor("#009900"));
                    btn.setOnClickListener(null);

                    // Removing the delete icon leaves the row in the same shape setPhoto builds
                    // for a photo that was already sent.
                    LinearLayout cover = (LinearLayout) btn.getParent();

                    cover.removeViewAt(2);
                }
            }
        }
    }
    
    /**
     * Turns one activity result or stored path into base64 image data in the background and keeps
     * mPhotosUrls in step. It then shows the row and stores the URLs on the main thread. index is
     * the photo position the result belongs to.
     */
    private class DownloadBitmapTask extends AsyncTask<Intent, Void, String> {
        int index;

        DownloadBitmapTask(int index){
            this.index = index;
        }

        @Override
        protected String  doInBackground(Intent... params) {
            Intent data = params[0];
            String base64Image = null;
            if(data != null) {
            	
            	// A signature path is appended rather than placed at index. The caller passes the
            	// current count as index, so get(index) in onPostExecute finds this path.
            	if(data.hasExtra(SIGN_PATH)){
                    String path = data.getStringExtra(SIGN_PATH);
                    base64Image = Utils.loadPhotoFromSD(getActivity(), path, mErrorRunnable);
                    mPhotosUrls.add(path);
                    return base64Image;
                }
            	else if(data.hasExtra(PHOTO_PATH)) {
                    String path = data.getStringExtra(PHOTO_PATH);
                    if (StringUtils.isNotBlank(path)) {
                        // A stored path is loaded only above API 19 or when it is a content URI.
                        // Otherwise null is returned and no row is shown. A blank path falls
                        // through to the camera fallback below.
                        if (Build.VERSION.SDK_INT > 19 || StringUtils.contains(path, "content")) {
                            base64Image = Utils.loadPhotoFromSD(getActivity(), path, mErrorRunnable);
                            }
                        return base64Image;
                    }
                } else {
                    // A gallery result carries a URI. The read and write grants in its flags are
                    // made persistable, so the stored URI can be opened again on a later visit. If
                    // index holds a non-blank URL it is replaced; otherwise the URI is inserted at
                    // index.
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        final int takeFlags = data.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        getContentResolver().takePersistableUriPermission(selectedImageUri,takeFlags);
                        getContentResolver().takePersistableUriPermission(selectedImageUri, takeFlags);
                        base64Image = Utils.loadPhotoFromSD(getActivity(), selectedImageUri, mErrorRunnable);
                        if(index < mPhotosUrls.size() && StringUtils.isNotBlank(mPhotosUrls.get(index))) {
                            mPhotosUrls.set(index, selectedImageUri.toString());
                        } else {
                            mPhotosUrls.add(index, selectedImageUri.toString());
                        }
                        return base64Image;
                    }
                }
            }

            // Fall back to the photo taken by the camera, which replaces the URL at index if
            // there is one.
            base64Image = Utils.loadPhotoFromSD(getActivity(), mTempFileName, mErrorRunnable);
            if(index < mPhotosUrls.size()) {
                mPhotosUrls.set(index, mTempFileName);
            } else {
                mPhotosUrls.add(mTempFileName);
            }

            return base64Image;
        }

        @Override
        protected void onPostExecute(String base64Image) {
           
            // The photo counts as sent when any entry of mSendedPhotoUrls contains its URL.
            // setPhoto then gives the row the sent label and leaves out the delete icon.
            String url = mPhotosUrls.get(index);
            boolean sended = false;
            for(String sendedurl : mSendedPhotoUrls ) {
              if(sendedurl.trim().contains(url) )
            	  sended = true;
            }
            // A screen destroyed meanwhile has closed its database.
            if(base64Image != null && !isDestroyed()) {
                setPhoto(base64Image, index, sended);
                // savePoint runs after every loaded photo, including the ones restored in
                // onCreate, so the stored URL list follows each addition and replacement.
                savePoint();
            }
        }
    }

    /**
     * requestCode is reused as the index of the photo to replace, which onActivityResult loads
     * the new photo at.
     */
    private void openGetPhotoDialog(final int requestCode) {
        // With a camera, the user picks from two list entries: 0 for camera and 1 for gallery.
        // Without a camera, the gallery opens directly.
        if(Utils.isCameraAvailable(this)) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.take_photo_method));
            showListDialog("", adapter, new OnItemClickDialogListener() {
                @Override
                public void onItemClick(BaseAdapter adapter, int position, long id, Object item) {
                    switch (position) {
                        case 0:
                        	Log.d("TAG", String.valueOf(requestCode));  
                            getPhotoFromCamera(requestCode);
                            break;
                            
                        case 1:
                            getPhotoFromGallery(requestCode);
                            break;
                        default:  throw new RuntimeException();
                    }
                }
            });
        } else {
            getPhotoFromGallery(requestCode);
        }
    }

    private void getPhotoFromGallery(int requestCode){
        // Below API 19, ACTION_GET_CONTENT for JPEG images is used. From 19 on,
        // ACTION_OPEN_DOCUMENT is used, whose URIs allow the persistable grant that
        // DownloadBitmapTask takes.
        if (Build.VERSION.SDK_INT <19){
            Intent intent = new Intent();
            intent.setType("image/jpeg");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, requestCode);

        } else {

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        }

    }

    private void getPhotoFromCamera(int requestCode) {
        // Photos are written to a zigzag folder under the shared Pictures directory.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/zigzag");

        if (!mediaStorageDir.exists()) {

            mediaStorageDir.mkdir();
        }

        // The file is named after the point id and the current time, so point 42 gives
        // photo_42_<millis>.png. Its path is kept in mTempFileName because the camera writes to
        // the URI, and DownloadBitmapTask later reads the file from that path.
        File tempFile = new File(mediaStorageDir.getAbsolutePath(), "photo_" + mPointInfo.Id + "_"+ new Date().getTime() + ".png");
        mTempFileName = tempFile.getAbsolutePath();

        // The camera app gets a FileProvider content URI under the package's .fileprovider
        // authority, with read and write grants, rather than a file URI, which newer Android
        // versions refuse to pass to other apps.
        Uri photoUri = FileProvider.getUriForFile(getBaseContext(), getApplicationContext().getPackageName() + ".fileprovider", tempFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(cameraIntent, requestCode);
    }

    /**
     * Decodes the base64 image into a bitmap for a dialog. The Change button reopens the source
     * chooser with index as the request code, so the new photo replaces this one.
     */
    private void showPhotoDialog(String title, String photo, final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);

        ImageView image = new ImageView(this);
        byte[] decodedString = Base64.decode(photo, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        image.setImageBitmap(decodedByte);

        builder.setView(image);

        builder.setPositiveButton(getString(R.string.change), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openGetPhotoDialog(index);
            }
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), null);

        builder.show();
    }

    /**
     * Blue label for an unsent photo. setPhoto attaches the upload click to it.
     */
    private TextView getSendButton() {
        TextView bView = new TextView(this);
        bView.setText("Отправить");

        bView.setTextSize(18);
        bView.setTextColor(Color.parseColor("#ff0099cc"));
        bView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));

        return bView;
    }

    /**
     * Green label for a sent photo, with no click action.
     */
    private TextView getSendedButton() {
        TextView btn = new TextView(this);
        btn.setText("Отправлено");

        btn.setTextColor(Color.parseColor("#009900"));
        btn.setOnClickListener(null);
        btn.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));

        return btn;
    }
    
    /**
     * Removes one photo by URL from both parallel lists, from its stored rows and from the screen.
     * The index is looked up now because earlier deletions shift positions: after photo 0 is
     * deleted, the former photo 1 sits at index 0.
     */
    private void deletePhoto(String Url){
    	int index = mPhotosUrls.indexOf(Url);
        List<PointPhotoUrl> urls = mDataPoint.getPhotoUrls();

        mPhotosUrls.remove(index);
         mPhotos.remove(index);
        
        // Stored rows are matched with contains and deleted from the database directly; savePoint
        // is not called here.
        for (PointPhotoUrl  pUrl: urls) {
            if(pUrl.getPhotoUrl().contains(Url))
            {
                pUrl.delete();

            }
        }
        LinearLayout photosLayout = (LinearLayout) findViewById(R.id.photosLayout);

        // The screen row is removed only if a row exists at that index.
        if(photosLayout.getChildCount()>=index+1)
            photosLayout.removeViewAt(index);
        
        Log.d("DELETE_LOG", "photos left " + mPhotos.size());
        
    }

    /**
     * Stores the image at index, or inserts it there, and puts a row of label, send button and,
     * if unsent, a delete icon at that index. The row order is what SendPhotoTask relies on with
     * removeViewAt(2).
     */
    private void setPhoto(String base64Image, final int index, boolean Sended) {


    	Logger.d("PHOTO", "photo6");
        try {
            LinearLayout photosLayout = (LinearLayout) findViewById(R.id.photosLayout);
            if (index < mPhotos.size() && StringUtils.isNotBlank(mPhotos.get(index))) {
                mPhotos.set(index, base64Image);
                // The new row below takes the place of the changed photo's row.
                photosLayout.removeViewAt(index);
            } else {
                mPhotos.add(index, base64Image);
            }

            final int photoNumber = index + 1;

            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.MATCH_PARENT, 1));

            TextView tView = new TextView(this);
            // The size is the base64 length divided by 1000 with integer division, so 45678
            // characters show as 45 Кб. It counts encoded characters, not file bytes.
            tView.setText("Фото " + photoNumber + " (" + Math.round((base64Image.length()/1000)) + " Кб)");

            tView.setTextSize(18);
            tView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
            tView.setTextColor(Color.parseColor("#ff0099cc"));

            // The URL is captured at creation, so the photo is found by URL even after indexes
            // shift.
            final String pUrl = mPhotosUrls.get(index);
            tView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoDialog(getString(R.string.photo), mPhotos.get(mPhotosUrls.indexOf(pUrl)), mPhotosUrls.indexOf(pUrl));
                }
            });
            final TextView bView;
            if(Sended)
                bView = getSendedButton();
            else
        	    bView = getSendButton();
            
            // The model holds this photo's base64 data and the stored address. It is built once
            // and reused for every send click on this row.
            final SendPhotoRequestModel model = new SendPhotoRequestModel();
            ImageView imView = new ImageView(this);
            imView.setImageResource(R.drawable.gtk_close);
            imView.setOnClickListener(new View.OnClickListener() {
				 
				@Override
				public void onClick(View arg0) {
	            	deletePhoto(pUrl);
				}
			});

            model.photo = base64Image;
            model.Address = mUserPreferences.address();
            
            if(!Sended ){
                bView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is looked up by URL at click time, because deletions or
                        // replacements may have moved the photo.
                        new SendPhotoTask(mUserPreferences.userUid(),mPointInfo.Id,bView,mPhotosUrls.indexOf(pUrl)).execute(model);
                    }
                });
            }

            rowLayout.addView(tView);
            rowLayout.addView(bView);
            if(!Sended )
              rowLayout.addView(imView);
            // Inserting at index keeps the screen rows in the same order as mPhotosUrls and
            // mPhotos.
            photosLayout.addView(rowLayout, index);
        } catch (Exception e) {
            // Any failure, such as an index out of range, is logged, and the row is not added.
            Logger.e(e);
        }
    }


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(data == null){
			Log.d("TAG","data is null");
		}
		else
		{
			Log.d("TAG","data is not null");
		}
	    // Cancelled results change nothing. data may be null, as with camera apps that only write
	    // to EXTRA_OUTPUT; DownloadBitmapTask then loads the camera file.
	    if (resultCode == RESULT_OK) {
	    	Log.d("TAG", "onActivityResult");
             // A successful result, whether camera, gallery or signature, goes to the index that
             // its request code names (the photo to change), or else at the current end of the
             // URL list.
             new DownloadBitmapTask(Math.min(requestCode, mPhotosUrls.size())).execute(data);
        }
	}
	
	private Activity getActivity(){
		return mActivity;
	}
	
	/**
	 * Rewrites the stored point from memory. The old row is deleted, then a new Point with the
	 * same id gets one PointPhotoUrl per entry of mPhotosUrls, with sended 1 when any sent URL
	 * contains the entry and 0 otherwise. The new object becomes mDataPoint, which deletePhoto and
	 * saveColumns use next.
	 */
	public void savePoint(){
		
		if(mDataPoint != null)
			mDataBaseHelper.deletePoint(mDataPoint);
    	mDataPoint = new Point(Long.valueOf(mPointInfo.Id));
        for( String url : mPhotosUrls)
        {
        	Log.d("PHOTO_LOG", url);
	    	PointPhotoUrl pointPhotoUrl = new PointPhotoUrl();
	    	pointPhotoUrl.setPhotoUrl(url);
	    	pointPhotoUrl.setPoint(mDataPoint);
	    	boolean sendedPhoto = false;
             for(String str : mSendedPhotoUrls )
            {
            	Log.d("PHOTO_LOG", "sended URL: " + url);
              if(str.trim().contains(url) )
            	  	sendedPhoto = true;
            }
            if(sendedPhoto)
                pointPhotoUrl.setSended(1L);
            else
                pointPhotoUrl.setSended(0L);
	    	mDataBaseHelper.insertUrl(pointPhotoUrl);
	    }
        Log.d("ADD_LOG", "point tried to save RAZ");
        Log.d("ADD_LOG", "field size : " + additionalFields.size());
        mDataBaseHelper.insertPoint(mDataPoint);
        
	}
	
	/**
	 * Stores the current extra-field requests under the point. The values of every stored column
	 * are deleted first, then each request gets a new Additional row and its values. A point with
	 * no stored row is created here and inserted after its columns.
	 */
	private void saveColumns(){
		boolean newPoint = false;
		if(mDataPoint == null){ 
    		mDataPoint = new Point(Long.valueOf(mPointInfo.Id));
    		newPoint = true;
		}
		
		for(Additional add_col : mDataPoint.getAdditionalColumns())
		{
			for(Additional_value   add_value: add_col.getValues())
			{
				add_value.delete();
			}
			
		}
    	Additional addColumn;
		for(AdditionalFieldRequest field : additionalFields)
		{
			 addColumn =  new Additional();
			addColumn.setServer_id(field.id);
			addColumn.setPoint(mDataPoint);
			addColumn.setType(field.type);
			addColumn.setName(field.name);
			
			mDataBaseHelper.insertAdditional(addColumn);
			Log.d("ADD_LOG", "field type : "+ field.type);
		     if(StringUtils.equals(field.type, "multilist")) {
		    	 // number_values for a multilist holds labels with a trailing comma. split drops
		    	 // the trailing empty string, so "A,C," stores two values.
		    	 String []one_value = field.number_values == null ? new String[0] : (field.number_values).split(",");
		    	 Log.d("ADD_LOG", "string size : "+ one_value.length);
		    	 Additional_value value;
		    	 for (String item : one_value) {
		    		 Log.d("ADD_LOG", "string  : "+ item);
		    		 value = new Additional_value();
		    		 value.setAdditional(addColumn);
		    		 value.setValue(item);
		    		 
		    		 mDataBaseHelper.insertAdditionalValue(value);
		    	 }
		    	 
		     }
		     
		     else
		     {
		    	 Log.d("ADD_LOG", "point tried to save");
		    	 Additional_value value = new Additional_value();
		    	 value.setAdditional(addColumn);
		    	 // A list stores the chosen label from number_values, not the index in value.
		    	 // onCreate reads it back as the column's first stored value. Other single-value
		    	 // types store the text as typed.
		    	 if(StringUtils.equals(field.type, "list")) {
		    		 value.setValue(field.number_values);
		    	 } 
		    	 else
		    		 value.setValue(field.value);
			     mDataBaseHelper.insertAdditionalValue(value);
		     }
		}
       if(newPoint)
        	mDataBaseHelper.insertPoint(mDataPoint);
	}

    /**
     * Asks the server at the stored IP address to connect the number held in phoneDriver with the
     * client's number. The toast tells the user their own phone is about to ring.
     */
    private class IpCallTask extends AsyncTask<String, Void, BaseResponse> {

        @Override
        protected void onPreExecute() {
            showLoadingDialog(R.string.wait, false);
            Toast.makeText(getBaseContext(),"Сейчас на ваш номер поступит звонок для свзи с клиентом", Toast.LENGTH_LONG).show();
        }

        @Override
        protected BaseResponse doInBackground(String... phone) {
            if(phone == null || phone.length == 0 || phone[0] == null) {
                throw new RuntimeException();
            }
            
            String addressIp = mUserPreferences.addressIp();
            
            // The user's own number is the stored login, base64-decoded and then decrypted with
            // UserPreferences.KEY. A decryption failure returns null, which is reported as an IP
            // connection error.
            byte[] loginArray = Base64.decode(mUserPreferences.userLogin(), Base64.DEFAULT);
            String phoneDriver;
            try {
                phoneDriver = Utils.decryptString(UserPreferences.KEY, loginArray);
            } catch (GeneralSecurityException ex) {
                
                return null;
            }
            
            String phoneClient = phone[0];
            String token = "randomtoken";
            // The token sent is a constant string.
            return mRequestsService.IpCall(addressIp, phoneDriver, phoneClient, token);
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            super.onPostExecute(result);

            setPointStatusTask = null;

            hideAlertDialog();
            if (result == null) {
                showInfoDialog(R.string.connection_ip_error);
            } else {
                // Success shows nothing beyond the earlier toast. An error dialog appears only for
                // a non-Ok status with a non-blank message.
                if (result.Status != ResponseStatusEnum.Ok && result.Message != null && StringUtils.isNotBlank(result.Message)) {
                    showInfoDialog(getString(R.string.ip_call_error) + StringUtils.defaultString(result.Message));
                    Logger.i("IpCallTask result: " + StringUtils.defaultString(result.Message));
                }
            }
        }
    }
}
