package com.talbeno.android.everomycareportal.Mileage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.MileageHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileageDateChange;
import com.talbeno.android.everomycareportal.Model.MileageIndividual_FavoritesLocation;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageReferentialData;
import com.talbeno.android.everomycareportal.Model.MileageTherapyData;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Model.MileageVendorData;
import com.talbeno.android.everomycareportal.Model.SDSBudgetProgram;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MileageDetailTripActivity extends BaseAppCompatActivity implements View.OnClickListener, CommonFullViewDialog.DialogViewDelegates, AdapterView.OnItemSelectedListener, OfflineSyncCompletedBroadcast.SyncDelegates, AddLocationDialog.LocationDialogViewDelegates, OnMapReadyCallback, CommonViewDelegates, MileageDateChangedViewDelegates, DrawMapPath.MapDrawPathDelegates, MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates, MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {

    private static final String START_LOCATION = "START_LOCATION";
    private static final String STOP_LOCATION = "STOP LOCATION";
    private ClientInfo clientInfo;
    private DatabaseHelper dbHelper;
    private LoginInfo loginInfo;
    private CommonUtils commonUtils;
    private ImageView userImageview;
    private TextView txtName;
    private String txtDate;
    private TextView txtMonthYear;
    private TextView txtMileageDate;
    private TextView txtStartStopTime;
    private TextView txtComments;
    private TextView txtDuration;
    private TextView txtOtherDetails;
    private EditText editTextTotalMiles;
    private CheckBox checkBoxRoundTrip;
    private TextView editSource;
    private TextView editDestination;
    private EditText editStartKilometer;
    private TextView labelMilesCalculateStatus;
    private EditText editStopKilometer;
    private EditText editParkingfee;
    private EditText editAdjustReason;
    private LinearLayout vgAdjustReason;
    private ViewGroup vgAmount;
    private TextView btnSave;
    private ScrollView scrollView;
    ActivityResultLauncher<Intent> photoCaptureLauncher;
    private Mileage mileage;
    private CheckBox mTripacknowledgeCheckbox;
    /**
     * A value of 1 here and in categoryTripacknowledgeFlag together attach the attestation text on
     * save.
     */
    private int isIndividualTripApprovalRequired = 0;
    private int categoryTripacknowledgeFlag = 0;
    SDSHelper sdsHelper;
    private String am_pm = "";
    private String[] imgActions = {"Take photo", "Choose from Gallery", "Cancel"};
    private ImageButton imgBtnAddAttachment;
    private ViewGroup vgPhotoLayout;
    public List<MileagePhoto> mileagePhotos = new ArrayList<MileagePhoto>();
    private int PHOTO_LIMIT = 4;
    private CustomListview customTrips;
    private TextView txtNoTrips;
    private File mPhotoresultingFile = null;
    private ArrayList<String> imageCapturedList;
    private EditText editMiles;
    private EditText editAmount;
    /**
     * The rate is kept as text and parsed on each change; with the default "0" every amount is
     * "0.00", and null or empty blanks the amount.
     */
    private String RATE_FACTOR = "0";
    private ImageView imgMilesEdit, imgAmountEdit;
    private ViewGroup vgMiles, linearLayoutTotalMiles;
    private ImageView imgSourceEdit, imgDestinationEdit;
    private ImageView imgTimeindicator, imgEditTime;
    private TextView txtAutoMiles;
    private ViewGroup vgStartKilometer, vgStopKilomter;

    private ViewGroup vgParkingefee, vgMileageDate;
    private Boolean singleTrip = false;
    private Boolean roundTrip = false;
    private ProgressDialog progressDialog;

    private ImageView imageViewTotalMilesEdit;
    private ImageView imageViewDummyEditToll;
    private MileageTrip mileageTrip;
    private Spinner spinnerPaidTo;
    private Spinner spinnerProgram;
    private int spinnerInitialSetCount = 0;
    private OfflineSyncCompletedBroadcast offlineSyncCompletedBroadcast;
    private MileageReferentialData referentialData;
    private int transportationId = 0;
    private int mappingId = 0;
    Boolean initialSingleTrip = false;
    Boolean defaultByAmount = false;
    Boolean editLoadingFlag = false;
    Boolean attestationShown = false;
    Boolean singleTripSnapshot = false;
    private ArrayList<MileageIndividual_FavoritesLocation> tempFavoritesLocationList;
    private ArrayList<MileageIndividual_FavoritesLocation> favoritesLocationArrayList;
    private MileageFavoritesLocationDialog favoritesLocationDialog;
    private Boolean byAmount = false;
    private Boolean reciptEditDialogShown = false;
    private Double roundTripAutoMiles;
    private Boolean editFirstLoad = false;
    private boolean disableStaffMileageEdit = false;
    private ArrayList<MileageTrip> deleteTripList;
    private boolean launchpadClicked = false;
    private boolean isMileageAutoCalculate = false;

    private boolean isFieldsDisabled = false;
    private boolean isParentInvocie = false;
    private int edit_Position = -1;
    private MileageHelper mileageHelper;
    private int receiptId = 0;
    private MileageDateChange mileageDateChange;
    private int startendtextClicked = 0;
    private int CHARACTER_LENGTH = 60;
    private boolean isFromDateChange = false;
    private ArrayList<MileagePhoto> deletePhotoLst;
    private SDSInvoice sdsInvoice;
    private SDSBudgetProgram invoiceSelectedProgram;
    private InvoiceVendorInfo invoiceVendorInfo;
    AddLocationDialog startLocationDialog;
    AddLocationDialog stopLocationDialog;
    private TextView txtStartTime;
    private TextView txtTimeSperator;
    private TextView txtStopTime;
    private String selectedDate;
    private String notes;

    private TextView textViewMultiplyX;
    private TextView textViewMultiply2;
    private Handler mHandler;
    private GoogleMap mMap;
    private ArrayList<LatLng> MarkerPoints;
    private int mCurrentAPIVersion;
    private boolean showTripAttestationFromTherapy = true;
    private int isMilesAutomatic;
    private float autoMiles;
    private boolean isMultiplyEnable = false;
    private int isTimeRequired = 0;
    private boolean isAutoMilesRoundTripNo = false;
    private boolean isProgramDisable = false;
    private String invoiceDate;
    private HashMap<String, Object> favoritesExtras;

    private File tempImageCompressFile = null;
    private Bitmap bitmap = null;
    private static final int CAMERA_PERMISSION_REQUEST = 1003;
    private static final int GALLERY_PERMISSION_REQUEST = 1004;
    private HashMap<String, Object> extras;
    private HashMap<String, Object> dateExtras;
    private HashMap distanceTimeExtras;
    ActivityResultLauncher<Intent> amountResultLauncher;
    ActivityResultLauncher<Intent> addLocationLauncher;

    /**
     * The result launchers are registered while the activity is constructed because AndroidX
     * requires registration before the activity reaches STARTED; registering later, for example in
     * a click handler, throws.
     */
    public MileageDetailTripActivity() {
        // Constructor for MileageDetailTripActivity
        amountResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onAmountResult
        );
        photoCaptureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onPhotoCaptureResult
        );

        addLocationLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onAddLocationResult
        );
    }

    /**
     * Builds a Mileage object from the current form values.
     */
    private Mileage addMileageValues(int mMappingId) {
        Mileage mMileage = new Mileage();
        try {
            mMileage.setSaveEditDone(true);
            mMileage.setTransportationID(mMappingId);
            mMileage.setMappingId(0);
            mMileage.setTransportationDate(txtDate);
            mMileage.setComment(txtComments.getText().toString());
            mMileage.setNoteTitleID(0);
            // The attestation text and the acknowledged flag are sent only when both flags are 1;
            // otherwise an empty attestation and 0 are sent.
            if (isIndividualTripApprovalRequired == 1 && categoryTripacknowledgeFlag == 1) {
                mMileage.setTripAttestation(mTripacknowledgeCheckbox.getText().toString());
                mMileage.setIsTripAcknowledged(1);
            } else {
                mMileage.setTripAttestation("");
                mMileage.setIsTripAcknowledged(0);
            }

            // getSelectedItem is null while the spinner is empty, and therapy and vendor then keep
            // the Mileage defaults.
            MileageTherapyData mMileageTherapyData = (MileageTherapyData) spinnerProgram.getSelectedItem();
            if (mMileageTherapyData != null) {
                mMileage.setTherapyID(mMileageTherapyData.getTherapyID());
                mMileage.setTherapyType(mMileageTherapyData.getTherapyType());
            }

            MileageVendorData mMileageVendorData = (MileageVendorData) spinnerPaidTo.getSelectedItem();
            if (mMileageVendorData != null) {
                mMileage.setVendorId(mMileageVendorData.getVendorID());
                mMileage.setVendorName(mMileageVendorData.getDisplayName());
            }
            // An empty total gives 0. Text that is not a number, such as ".", throws here and
            // leaves every later field (client, trip, attachments) unset.
            mMileage.setTotalMiles(!editTextTotalMiles.getText().toString().equalsIgnoreCase("") ? Float.parseFloat(editTextTotalMiles.getText().toString()) : 0);
            mMileage.setAutomatic(isMilesAutomatic);
            mMileage.setAutoMiles(autoMiles);
            mMileage.setMileageClientID(clientInfo.getClientId());
            ArrayList<MileageTrip> trips = new ArrayList<>();
            trips.add(mileageTrip);
            mMileage.setMileageTripList(trips);


            // The photos go out as a new list, so later removals from mileagePhotos do not change
            // the built Mileage.
            ArrayList<MileagePhoto> tempMileagePhotos = new ArrayList<>(mileagePhotos);
            mMileage.setAttachmentList(tempMileagePhotos);
            mMileage.setDeletedAttachmentList(deletePhotoLst);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMileage;
    }

    /**
     * Placeholder row shown when there are no attachments; the container is made non-clickable
     * while it is shown.
     */
    private void addNoAttachmentView(ViewGroup mViewGroup) {
        try {
            TextView txtViewReceipt = new TextView(this);
            txtViewReceipt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.label_text_size));
            txtViewReceipt.setText("No attachments");
            txtViewReceipt.setPadding(10, 10, 10, 10);
            txtViewReceipt.setTextColor(Color.parseColor("#000000"));
            mViewGroup.addView(txtViewReceipt);

            mViewGroup.setClickable(false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds one attachment row. The delete button carries the photo and, under tagposition, its
     * row; alertinDeletePhoto reads both tags back.
     */
    private void addPhotoToView(MileagePhoto photo) {
        try {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                final RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.row_recipt_img, null);

                ImageView imageView_Receipt = (ImageView) relativeLayout.findViewById(R.id.thumpnailImageView);
                TextView textViewImage = (TextView) relativeLayout.findViewById(R.id.textViewImage);
                ImageButton imageViewDelete = (ImageButton) relativeLayout.findViewById(R.id.imageViewDelete);

                textViewImage.setText(photo.ImageDescription);
                // Delete is disabled when fields are disabled or staff editing is turned off, but
                // the row can still be opened.
                if (isFieldsDisabled || disableStaffMileageEdit) {
                    imageViewDelete.setEnabled(false);
                }
                if (photo.fileName != null && !photo.fileName.equalsIgnoreCase("")) {
                    // The type is taken from the last three characters of the file name. A name
                    // shorter than three characters throws, the exception is caught, and the row
                    // is not added.
                    String type = photo.fileName.substring(photo.fileName.length() - 3).trim();
                    if (type.toUpperCase().equalsIgnoreCase("PDF")) {
                        imageView_Receipt.setImageResource(R.drawable.pdf_icon);
                    } else {
                        if (photo.ThumbnailImage == null) {
                            imageView_Receipt.setImageResource(R.drawable.no_image);
                        } else {
                            Bitmap bmp = BitmapFactory.decodeByteArray(photo.ThumbnailImage, 0, photo.ThumbnailImage.length);
                            imageView_Receipt.setImageBitmap(bmp);
                        }
                    }
                } else {
                    if (photo.ThumbnailImage == null) {
                        imageView_Receipt.setImageResource(R.drawable.no_image);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeByteArray(photo.ThumbnailImage, 0, photo.ThumbnailImage.length);
                        imageView_Receipt.setImageBitmap(bmp);
                    }
                }

                imageViewDelete.setTag(photo);
                imageViewDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        alertinDeletePhoto(v);
                    }
                });

                imageView_Receipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        on_Photorow_Click(relativeLayout);
                    }
                });
                textViewImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        on_Photorow_Click(relativeLayout);
                    }
                });
                // The new row is last, so its separator stays hidden, while the row that was last
                // before it gets its separator shown, leaving separators only between rows.
                View receiptRow = relativeLayout.findViewById(R.id.mileage_photolist_View);
                receiptRow.setVisibility(View.INVISIBLE);

                // the previously last row gets its separator back
                int childcount = vgPhotoLayout.getChildCount();
                View itemLayout;
                if (childcount > 0) {
                    itemLayout = vgPhotoLayout.getChildAt(childcount - 1).findViewById(R.id.mileage_photolist_View);
                    itemLayout.setVisibility(View.VISIBLE);
                }

                relativeLayout.setTag(photo);
                imageViewDelete.setTag(R.string.tagposition, relativeLayout);

                vgPhotoLayout.addView(relativeLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through Yes or No.
     */
    private void alertinDeletePhoto(final View v) {
        try {
            final Dialog dialog = new Dialog(MileageDetailTripActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);
            LinearLayout buttonYes = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
            LinearLayout buttonNo = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            buttonYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    try {
                        MileagePhoto photo = (MileagePhoto) v.getTag();

                        View imageItemContainer = (View) v.getTag(R.string.tagposition);
                        View itemLayout = imageItemContainer.findViewById(R.id.mileage_photolist_View);
                        itemLayout.setVisibility(View.INVISIBLE);

                        // A local file behind the photo is removed off the UI thread, and only if
                        // it still exists.
                        if (photo.ImgUrl != null) {
                            File file = new File(photo.ImgUrl);
                            if (file.exists()) {
                                DeletePdfAsynk deleteAsyncTask = new DeletePdfAsynk(new File(photo.ImgUrl));
                                deleteAsyncTask.execute();
                            }
                        }

                        vgPhotoLayout.removeView(imageItemContainer);
                        mileagePhotos.remove(photo);
                        // The removed photo is kept in deletePhotoLst so the save can report it;
                        // this list must already exist, otherwise the removal stops here after the
                        // row has left the view.
                        deletePhotoLst.add(photo);

                        // the new last row has no separator
                        int childcount = vgPhotoLayout.getChildCount();
                        View itemLayout1;
                        if (childcount > 0) {
                            itemLayout1 = vgPhotoLayout.getChildAt(childcount - 1).findViewById(R.id.mileage_photolist_View);
                            itemLayout1.setVisibility(View.INVISIBLE);
                            // The "No attachments" placeholder is added only inside this branch,
                            // so only while other children remain.
                            if (mileagePhotos.size() == 0) {
                                addNoAttachmentView(vgPhotoLayout);
                            }
                            // The scroll is posted so it runs after layout, when the scroll view
                            // already has its new height.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The dialog is always dismissed and the save button re-enabled, even if
                        // the removal failed.
                        dialog.dismiss();
                        enableSaveButton();
                    }
                }
            });

            buttonNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    dialog.dismiss();
                }
            });
            txtMessage.setText(getString(R.string.msg_delete_attachment));
            dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The amount box turns red only when budget validation fails and the amount is non-empty and
     * not a parent invoice. referentialData must be set before this is called.
     */
    private void checkAmountValid() {
        if (!isBudgetValidationOk()) {
            if (!isAmountEmpty() && !isParentInvocie) {
                vgAmount.setBackgroundResource(R.drawable.roundedcorner_red);

            } else {
                vgAmount.setBackgroundResource(R.drawable.roundedcorner);
            }
            // setBackgroundResource replaces the view's padding with the drawable's own padding,
            // so the 8px padding is set again after every background swap; the same applies to the
            // parking fee row below.
            vgAmount.setPadding(8, 8, 8, 8);
            // The parking fee row is styled only when the toll and parking fee feature reads
            // "true", case-insensitively. When the feature is off the row is left untouched.
            if (!referentialData.getMileageTollAndParkingFeeActive().equalsIgnoreCase("true")) {
                return;
            }
            // On a failed budget check, a non-empty parking fee is marked red too.
            if (isParkingFeeEmpty()) {
                vgParkingefee.setBackgroundResource(R.drawable.roundedcorner);
            } else {
                vgParkingefee.setBackgroundResource(R.drawable.roundedcorner_red);
            }
        } else {
            // When budget validation passes, a disabled miles box gives the amount box the
            // disabled background.
            if (!vgMiles.isEnabled()) {
                vgAmount.setBackgroundResource(R.drawable.roundedcorner_disabled);
            } else {
                vgAmount.setBackgroundResource(R.drawable.roundedcorner);
            }
            vgAmount.setPadding(8, 8, 8, 8);

            if (referentialData.getMileageTollAndParkingFeeActive().equalsIgnoreCase("true")) {
                vgParkingefee.setBackgroundResource(R.drawable.roundedcorner);
            }
        }
        vgParkingefee.setPadding(8, 8, 8, 8);
    }

    /**
     * Recalculates miles and amount from the total miles entered.
     */
    TextWatcher milesTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            try {
                // The save button is enabled only for non-empty text and only in one of these
                // three modes; clearing the field does not disable it here.
                if ((defaultByAmount || initialSingleTrip || singleTripSnapshot) && s.length() != 0) {
                    enableSaveButton();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }

            // Miles drive the amount only in this state: not the initial single trip, not
            // defaulted to amount, and with the single trip snapshot set. The amount is the rate
            // times the miles, so a rate of "0.5" and "12" miles gives "6.00".
            if (!initialSingleTrip && !defaultByAmount && singleTripSnapshot) {
                try {
                    // Typing miles switches the entry back from amount-driven to miles-driven.
                    byAmount = false;
                    if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
                        float ratefactor = Float.parseFloat(RATE_FACTOR);
                        if (!s.toString().equalsIgnoreCase("")) {
                            float miles = Float.parseFloat(s.toString());
                            float resultAmount = ratefactor * miles;
                            // When the auto miles round trip flag is set, the typed value is
                            // copied as is and updateMiles is skipped.
                            if (!isAutoMilesRoundTripNo) {
                                updateMiles(s.toString());
                            } else {
                                editMiles.setText(s.toString());
                            }

                            editAmount.setText(String.format("%.2f", resultAmount));
                        } else {
                            editAmount.setText("");
                            editMiles.setText("");
                        }
                    } else {
                        editAmount.setText("");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try {
                // The colour is refreshed on every change, including ones where no amount is
                // computed.
                setMilesTextColor();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };
}
