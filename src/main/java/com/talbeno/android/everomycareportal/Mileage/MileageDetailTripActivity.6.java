package com.talbeno.android.everomycareportal.Mileage;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageTherapyData;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomListview;
import com.talbeno.android.everomycareportal.Utils.DeletePdfAsynk;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one mileage entry: trip locations, miles or amount with round-trip handling, a budget
 * check for SDS programs, and photo attachments.
 */
public class MileageDetailTripActivity extends BaseAppCompatActivity implements
        View.OnClickListener, CommonFullViewDialog.DialogViewDelegates, AdapterView.OnItemSelectedListener, OfflineSyncCompletedBroadcast.SyncDelegates, AddLocationDialog.LocationDialogViewDelegates, OnMapReadyCallback, CommonViewDelegates, MileageDateChangedViewDelegates, DrawMapPath.MapDrawPathDelegates, MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates, MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {


    public List<MileagePhoto> mileagePhotos = new ArrayList<>();
    private ClientInfo clientInfo;
    private Mileage mileage;
    private EditText editMiles, editTextTotalMiles, editAmount, editStartKilometer,
            editStopKilometer, editParkingfee;
    private TextView txtNoTrips;
    private CustomListview customTrips;
    private ArrayList<String> imageCapturedList;
    private MileageTrip mileageTrip;
    private Spinner spinnerProgram;
    private Double roundTripAutoMiles;
    private ScrollView scrollView;
    private ViewGroup vgPhotoLayout;

    private File mPhotoresultingFile = null;
    private CommonUtils commonUtils;

    /**
     * Kept as text and parsed where it is used; null or empty counts as a rate of 0.
     */
    private String RATE_FACTOR = "0";
    private Boolean roundTrip = singleTrip;
    Boolean initialSingleTrip = singleTrip;
    Boolean defaultByAmount = singleTrip;
    Boolean editLoadingFlag = singleTrip;
    Boolean attestationShown = singleTrip;
    Boolean singleTripSnapshot = singleTrip;
    private Boolean byAmount = singleTrip;
    private boolean isMileageAutoCalculate = false;
    /**
     * Notes longer than CHARACTER_LENGTH (60) open in a full view dialog.
     */
    private int startendtextClicked = 0, CHARACTER_LENGTH = 60;
    private boolean isAutoMilesRoundTripNo = false;
    private Bitmap bitmap = null;
    
    /**
     * Only a selected program with a non-zero therapy ID and getIsSDSProgram() == 1 is checked;
     * every other case, and any exception while parsing, returns true.
     */
    private boolean isBudgetValidationOk() {
        double budgetUsed = 0;// to check budget is exceed or not
        try {
            double rateFactor = 0;
            if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
                rateFactor = Double.parseDouble(RATE_FACTOR);
            }
            MileageTherapyData therapyData = (MileageTherapyData) spinnerProgram.getSelectedItem();
            if (therapyData.getTherapyID() != 0) {
                // to check is sds program
                if (therapyData.getIsSDSProgram() == 1) {
                    double parkingFee = 0;
                    if (!editParkingfee.getText().toString().equalsIgnoreCase("")) {
                        parkingFee = Double.parseDouble(editParkingfee.getText().toString());
                    }
                    // Miles times rate when entering by miles, the typed amount when entering by
                    // amount; parking fee is added either way.
                    if (!byAmount && !editMiles.getText().toString().equalsIgnoreCase("")) {
                        budgetUsed = Double.parseDouble(editMiles.getText().toString()) * rateFactor;
                    } else if (byAmount && !editAmount.getText().toString().equalsIgnoreCase("") && (Double.parseDouble(editAmount.getText().toString()) != 0)) {
                        budgetUsed = Double.parseDouble(editAmount.getText().toString());
                    }
                    budgetUsed = budgetUsed + parkingFee;
                    // Example: annual cost 1000, receipt balance 900, and a stored trip amount of
                    // 50 give 150 available; 200 miles at rate 0.5 plus parking 10 uses 110, so
                    // this passes.
                    double budgetAvailable = therapyData.getAnnualCost() - therapyData.getReceiptBalance();
                    // When an existing entry is edited, the first trip's stored amount is added
                    // back to what is available.
                    if (mileage != null) {
                        budgetAvailable = budgetAvailable + (double) mileage.getMileageTripList().get(0).getAmount();
                    }
                    if (budgetUsed <= budgetAvailable) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
    private Boolean isFromDateSmaller(String fromDate, String toDate) {
        // Equal dates count as "smaller" and return TRUE; a string in any other format returns
        // FALSE.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS");
        try {
            if (sdf.parse(fromDate).after(sdf.parse(toDate))) {
                return Boolean.FALSE;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
    /**
     * "", "0" and "0.0" count as empty; "0.00" does not.
     */
    private boolean isMilesEmpty() {
        return editMiles.getText().toString().equalsIgnoreCase("") || editMiles.getText().toString().equalsIgnoreCase("0") || editMiles.getText().toString().equalsIgnoreCase("0.0");
    }
    private boolean isOdometerStartEmpty() {
        return editStartKilometer.getText().toString().equalsIgnoreCase("") || editStartKilometer.getText().toString().equalsIgnoreCase("0") || editStartKilometer.getText().toString().equalsIgnoreCase("0.0");
    }
    private boolean isOdometerStopEmpty() {
        return editStopKilometer.getText().toString().equalsIgnoreCase("") || editStopKilometer.getText().toString().equalsIgnoreCase("0") || editStopKilometer.getText().toString().equalsIgnoreCase("0.0");
    }
    private boolean isParkingFeeEmpty() {
        return editParkingfee.getText().toString().equalsIgnoreCase("") || editParkingfee.getText().toString().equalsIgnoreCase("0") || editParkingfee.getText().toString().equalsIgnoreCase("0.0");
    }

    private void scrollAfterCamera() {
        	scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void onCameraResult(ActivityResult result) {
        	if (result.getResultCode() == RESULT_OK) {
            	if (mPhotoresultingFile.exists()) {
                	try {
                    	final BitmapFactory.Options options = new BitmapFactory.Options();
                    	// Halves each side, so the decode holds a quarter of the pixels; RGB_565
                    	// uses 2 bytes per pixel, to keep memory use down.
                    	options.inSampleSize = 2;
                    	options.inJustDecodeBounds = false;
                    	options.inPreferredConfig = Bitmap.Config.RGB_565;
                    	options.inDither = true;
                    	//check orientation
                    	Bitmap bitmap = BitmapFactory.decodeFile(mPhotoresultingFile.getPath(), options);
                    	ExifInterface exif = new ExifInterface(mPhotoresultingFile.getPath());
                    	int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    	Matrix matrix = new Matrix();
                    	// EXIF orientation 6, 3 and 8 mean the camera stored the image rotated by
                    	// 90, 180 and 270 degrees.
                    	if (orientation == 6) matrix.postRotate(90);
                    	else if (orientation == 3) matrix.postRotate(180);
                    	else if (orientation == 8) matrix.postRotate(270);
                    	bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    	if (bitmap != null) {
                        	GetPathAsync pathAsync = new GetPathAsync(null, mPhotoresultingFile.getPath());
                        	pathAsync.execute();
                    	}
                	} catch (IOException e) {
                    	e.printStackTrace();
                	} catch (OutOfMemoryError e) {
                    	e.printStackTrace();
                    	showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.out_of_memory));
                	}
            	}
            	// Posted so the scroll runs after the new photo has been laid out.
            	scrollView.post(this::scrollAfterCamera);
        	}
    }

    private void scrollAfterGallery() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void onGalleryResult(ActivityResult result) {
        	if (result.getResultCode() == RESULT_OK) {
            	Intent data = result.getData();
            	try {
                	Uri selectedImageUri = data.getData();
                	GetPathAsync pathAsync = new GetPathAsync(selectedImageUri, null);
                	pathAsync.execute();
                	scrollView.post(this::scrollAfterGallery);
            	} catch (OutOfMemoryError e) {
                	e.printStackTrace();
                	showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.out_of_memory));
            	}
        	}
    }

    private void onTripResult(ActivityResult result) {
    	if (result.getResultCode() == RESULT_OK) {
    		Intent data = result.getData();
    		if (data != null) {
    			try {
    				if (data.getExtras() != null) {
    					// Both extras come from the trip screen result; only the first trip in the
    					// list is used.
    					roundTrip = data.getExtras().getBoolean("ROUND TRIP");
    					ArrayList<MileageTrip> trips = (ArrayList<MileageTrip>) data.getExtras().get("LOCATION DETAILS");
    					mileageTrip = trips.get(0);
    					if (mileageTrip != null) {
    						txtNoTrips.setVisibility(View.GONE);
    					} else {
    						txtNoTrips.setVisibility(View.VISIBLE);
    					}
    					CommonUtils commonUtils = new CommonUtils(MileageDetailTripActivity.this);
    					commonUtils.setListViewHeight(customTrips);
    					updateTrips();
    					enableSaveButton();
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }

    private void onNotesClick(View view) {
    	if (mileage.getNotes().length() > CHARACTER_LENGTH) {
    		CommonFullViewDialog cfvD = new CommonFullViewDialog(MileageDetailTripActivity.this, MileageDetailTripActivity.this, mileage.getNotes(), getString(R.string.comment), true);
    		cfvD.show();
    	}
    }

    /**
     * The three focus handlers keep at most one of initialSingleTrip, singleTripSnapshot and
     * defaultByAmount set, recording which of miles, odometer or amount last gained focus.
     */
    private void onMilesFocusChange(View view, boolean hasFocus) {
    	if (hasFocus) {
    		initialSingleTrip = Boolean.TRUE;
    	}
    	singleTripSnapshot = defaultByAmount = Boolean.FALSE;
    }

    private void onOdometerFocusChange(View view, boolean hasFocus) {
    	if (hasFocus) {
    		singleTripSnapshot = Boolean.TRUE;
    	}
    	initialSingleTrip = defaultByAmount = Boolean.FALSE;
    }

    private void onAmountFocusChange(View view, boolean hasFocus) {
    	if (hasFocus) {
    		defaultByAmount = Boolean.TRUE;
    	}
    	singleTripSnapshot = initialSingleTrip = Boolean.FALSE;
    }

    private void onRoundTripChecked(CompoundButton compoundButton, boolean b) {
    	// editLoadingFlag skips one change made while loading an entry; it is cleared at the end
    	// of every call, so only that change is skipped.
    	if (!editLoadingFlag) {
    		if (isMilesEmpty() && isAmountEmpty()) {
    			if (b) {
    				// Unchecking here calls this listener again with b false.
    				compoundButton.setChecked(!b);
    			}
    			commonUtils.showCustomAlertDailog(getString(R.string.title_alert), "Please fill Miles/Amount");
    			disableMultiply();
    		} else {
    			enableSaveButton();
    			// Programmatic changes stop here; only a user tap recalculates miles and amount.
    			if (!compoundButton.isPressed()) return;
    			// Auto-calculated miles without odometer readings: checking asks first, unchecking
    			// makes the total equal to the one-way miles.
    			if (isOdometerStartEmpty() && isOdometerStopEmpty() && isMileageAutoCalculate) {
    				if (b) roundtripDialog(b);
    				else {
    					disableMultiply();
    					if (RATE_FACTOR != null && !editMiles.getText().toString().equalsIgnoreCase("")) {
    						float mileage = Float.parseFloat(editMiles.getText().toString());
    						// Example: 12.5 miles at rate 0.5 give a total of 12.50 and an amount
    						// of 6.25.
    						roundTripAutoMiles = Double.parseDouble(String.format("%.2f", mileage));
    						editTextTotalMiles.setText(String.format("%.2f", mileage));
    						float mileageRate = 0;
    						if (!RATE_FACTOR.equalsIgnoreCase("")) {
    							mileageRate = Float.parseFloat(RATE_FACTOR);
    						}
    						editAmount.setText(String.format("%.2f", (double) mileage * mileageRate));
    						setMilesTextColor();
    						updateMiles(editTextTotalMiles.getText().toString());
    					}
    				}
    			} else {
    				double totalmileage = 0;
    				totalmileage = Double.parseDouble(editMiles.getText().toString());
    				// Miles are doubled only when no odometer readings exist, and not after the
    				// user declined the round-trip dialog; odometer readings already cover the
    				// whole distance.
    				if (b && !isAutoMilesRoundTripNo) {
    					if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
    						roundTripAutoMiles = Double.parseDouble(String.format("%.2f", totalmileage * 2));
    					} else {
    						roundTripAutoMiles = Double.parseDouble(String.format("%.2f", totalmileage));
    					}
    					enableMultiply();
    				} else {
    					roundTripAutoMiles = Double.parseDouble(String.format("%.2f", totalmileage));
    					disableMultiply();
    				}
    				if (RATE_FACTOR != null) {
    					float mileage = 0;
    					if (!RATE_FACTOR.equalsIgnoreCase("")) {
    						mileage = Float.parseFloat(RATE_FACTOR);
    					}
    					double totalMilesMulti = 0;
    					if (!editTextTotalMiles.getText().toString().isEmpty()) {
    						totalMilesMulti = Double.parseDouble(editTextTotalMiles.getText().toString());
    					}
    					double milesMulti;
    					// After "No" in the round-trip dialog, the miles field is left as typed.
    					if (!isAutoMilesRoundTripNo) {
    						if (b) {
    							// Example: a total of 20.00 with round trip checked shows 10.00
    							// miles; the amount always uses the total, so at rate 0.5 it is
    							// 10.00.
    							milesMulti = totalMilesMulti / 2;
    							editMiles.setText(String.format("%.2f", milesMulti));
    						} else {
    							milesMulti = totalMilesMulti;
    							editMiles.setText(String.format("%.2f", milesMulti));
    						}
    					}

    					double amountMulti = totalMilesMulti * mileage;
    					editAmount.setText(String.format("%.2f", amountMulti));
    				}
    				commonUtils.showCustomAlertDailog(getString(R.string.title_alert), "Please verify Miles/Amount");
    				setMilesTextColor();
    				updateMiles(editTextTotalMiles.getText().toString());
    			}
    		}
    	}
    	editLoadingFlag = Boolean.FALSE;
    }

    private void onAttestationChecked(CompoundButton compoundButton, boolean b) {
    	if (attestationShown) {
    		enableSaveButton();
    	}
    }

    /**
     * Example: 10 miles at rate 0.5 become a total of 20.00 and an amount of 10.00.
     */
    private void onRoundTripYes(DialogInterface dialog, int which) {
    	try {
    		isAutoMilesRoundTripNo = false;
    		enableMultiply();
    		double totalMilesMulti = Double.parseDouble(editMiles.getText().toString());
    		totalMilesMulti = totalMilesMulti * 2;
    		editTextTotalMiles.setText(String.format("%.2f", totalMilesMulti));
    		roundTripAutoMiles = Double.parseDouble(String.format("%.2f", totalMilesMulti));
    		editTextTotalMiles.setText(String.format("%.2f", totalMilesMulti));
    		float mileage = 0;
    		if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
    			mileage = Float.parseFloat(RATE_FACTOR);
    		}
    		double amountMulti = totalMilesMulti * mileage;
    		editAmount.setText(String.format("%.2f", amountMulti));
    		setMilesTextColor();
    		updateMiles(editTextTotalMiles.getText().toString());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    private void onRoundTripNo(DialogInterface dialog, int which) {
    	dialog.dismiss();
    	// Read in onRoundTripChecked so later toggles neither double nor rewrite the miles.
    	isAutoMilesRoundTripNo = true;
    	if (!editMiles.getText().toString().isEmpty()) {
    		roundTripAutoMiles = Double.parseDouble(editMiles.getText().toString());
    	}
    }

    private void onBackAlertSave(Dialog dialog, View v) {
    	dialog.dismiss();
    	onSaveButton_Click(null);
    }

    private void onBackAlertAction(String strMessage, Dialog dialog, View v) {
    	try {
    		// Captured images are removed on both paths before finish(), so files saved for an
    		// entry that was never saved are not left behind.
    		if (strMessage.equalsIgnoreCase(getString(R.string.go_to_launchpad))) {
    			removeCapturedImagesIfExist();
    			Intent intent_home = new Intent(MileageDetailTripActivity.this, HomeActivity.class)
    					.putExtra("INDIVIDUAL", clientInfo)
    					.putExtra("ENABLE_DASHBOARD", "TRUE")
    					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(intent_home);
    		} else {
    			removeCapturedImagesIfExist();
    			dialog.dismiss();
    		}

    		finish();
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }

    private static void onBackAlertDismiss(Dialog dialog, View v) {
    	dialog.dismiss();
    }

    private void onNoServiceSave(Dialog dialog, View v) {
    	try {
    		dialog.dismiss();
    		saveAction();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    private static void onNoServiceDismiss(Dialog dialog, View v) {
    	dialog.dismiss();
    }

    private void onPhotoCancel(Dialog addDocumentDialog, String imagepath, View v) {
    	if (addDocumentDialog.isShowing())
    		addDocumentDialog.dismiss();
    	editMiles.clearFocus();
    	editTextTotalMiles.clearFocus();
    	editParkingfee.clearFocus();
    	vgPhotoLayout.requestFocus();
    	// The captured file is deleted in the background when the photo is cancelled; a null or
    	// already missing path is skipped.
    	if (imagepath!=null && new File(imagepath).exists()) {
    		DeletePdfAsynk deletePdfAsynk = new DeletePdfAsynk(new File(imagepath));
    		deletePdfAsynk.execute();
    	}
    }

    private void onPhotoSave(Dialog dialog, EditText etPhotoDescription, String imagepath, View v) {
        dialog.dismiss();
        MileagePhoto mileagePhoto = new MileagePhoto();
        String strDesc = etPhotoDescription.getText().toString().trim();
        // One more than the largest ID in the list, so IDs stay unique among this entry's photos.
        mileagePhoto.ID = getMax(mileagePhotos) + 1;
        // An empty description falls back to the field's hint text.
        mileagePhoto.ImageDescription = strDesc.equals("") ? etPhotoDescription.getHint().toString() : strDesc;
        mileagePhoto.Photo = compressBitmap(bitmap);
        mileagePhoto.ThumbnailImage = createThumbnail(bitmap);
        mileagePhoto.DocumentNoteID = 0;
        mileagePhoto.ImgUrl = imagepath;
        mileagePhoto.localfile = true;
        // Before the first photo, whatever the layout held is cleared.
        if (mileagePhotos == null || mileagePhotos.size() == 0) {
            vgPhotoLayout.removeAllViews();
        }
        mileagePhotos.add(mileagePhoto);
        // Tracked so the file can be deleted if the user leaves without saving.
        imageCapturedList.add(imagepath);
        addPhotoToView(mileagePhoto);
        enableSaveButton();
        editMiles.clearFocus();
        editTextTotalMiles.clearFocus();
        editParkingfee.clearFocus();
        // Moving focus to the photo layout keeps the keyboard from reopening on a number field.
        vgPhotoLayout.requestFocus();
    }

    private void onSaveAlertConfirm(DialogInterface dialog, int which) {
    	dialog.dismiss();
        checkTokenExpiry();
    }

    private static void onSaveAlertDismiss(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }

    private void milesRecalculateDialog(final String value, final boolean mileageTripCal) {
    	try {
    		AlertDialog.Builder additionalBuilder = new AlertDialog.Builder(this, 3);
    		TextView additionalTitle = new TextView(this);
    		additionalTitle.setGravity(Gravity.CENTER_HORIZONTAL);
    		additionalTitle.setPadding(8, 8, 8, 8);
    		additionalTitle.setText(getString(R.string.alert_title));
    		additionalTitle.setTextSize(20);
    		additionalBuilder.setCustomTitle(additionalTitle);
    		String strMsg;
    		// "START_LOCATION" and "STOP LOCATION" are matched exactly as written; any other
    		// value, or mileageTripCal false, opens the favorites list instead.
    		if (value.equalsIgnoreCase("START_LOCATION")) {
    			strMsg = "Changing the starting point will recalculate the miles, Are you sure to continue ?";
			} else {
				strMsg = "Changing the destination will recalculate the miles, Are you sure to continue ?";
			}
    		additionalBuilder.setMessage(strMsg);
    		additionalBuilder.setPositiveButton("Yes",
    				new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int id) {
    						if (mileageTripCal && value.equalsIgnoreCase("START_LOCATION")) {
    							gotoStartLocation(mileageTripCal);
    						} else if (mileageTripCal && value.equalsIgnoreCase("STOP LOCATION")) {
    							gotoStopLocation(mileageTripCal);
    						} else {
    							showFavoritesLocations(value);
    						}
    					}
    				});
    		additionalBuilder.setNegativeButton("No",
    				new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int id) {
    						dialog.dismiss();
    					}
    				});
    		AlertDialog additionalDialog = additionalBuilder.show();
    		// Not cancelable, so the user has to answer Yes or No.
    		additionalDialog.setCancelable(false);
    		// The message view exists only once the dialog is shown, so it is centered after
    		// show().
    		TextView textView = additionalDialog.findViewById(android.R.id.message);
    		textView.setGravity(Gravity.CENTER);
    		startendtextClicked = 0;
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }

    private void removeCapturedImagesIfExist() {
    	try {
    		if (imageCapturedList.size() > 0) {
    			// Walks backwards so that removing by index does not shift the entries still to be
    			// visited.
    			for (int j = imageCapturedList.size() - 1; j >= 0; j--) {
    				File fl = new File(imageCapturedList.get(j));
    				if (fl.exists()) {
    					fl.delete();
    				}
    				imageCapturedList.remove(j);
    			}
    		}
    		File photoFolderDir = getExternalFilesDir(null);
    		File folder = new File(photoFolderDir + File.separator + "Mycareportal");
    		if (!folder.exists()) {
    			folder.delete();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Makes the amount, miles and parking fields non-editable and moves focus to the photo layout.
     */
    private void removeFocusFromEditTexts() {
    	try {
    		editAmount.setFocusable(false);
            editAmount.setFocusableInTouchMode(false);
            editMiles.setFocusable(false);
            editMiles.setFocusableInTouchMode(false);
            editTextTotalMiles.setFocusable(false);
            editTextTotalMiles.setFocusableInTouchMode(false);
            editParkingfee.setFocusable(false);
            editParkingfee.setFocusableInTouchMode(false);
            editStartKilometer.setFocusable(false);
            editStopKilometer.setFocusable(false);
            vgPhotoLayout.requestFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
