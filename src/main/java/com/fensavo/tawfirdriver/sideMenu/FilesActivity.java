/*
 * Lets a driver view and replace stored document images and edit the car plate and type. Tapping a
 * document label loads its stored path, appended to SaveSetting.UrlData, into one reused
 * full-screen viewer. Tapping the paired Show view opens EasyImage with a request number from 0 to
 * 5, which comes back in onActivityResult as the type. The picked file is compressed,
 * Base64-encoded and posted to the server, and the returned url is written to
 * SaveSetting.driverData and under Driver/<uid> in Firebase. For the ID, licence and car form
 * (types 1 to 3), that write waits for setDate to accept an expiry date.
 */
package com.fensavo.tawfirdriver.sideMenu;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;
import com.fensavo.tawfirdriver.uniti.ResizeImage;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class FilesActivity extends AppCompatActivity {
    /**
     * The views without a suffix open the stored image, those ending in Show open the upload
     * picker, and the Date views show expiry dates as day/month/year.
     */
    TextView DriverPic,DriverPicShow,IDIdentity,IDIdentityShow,IDIdentityDate;
    TextView DrivingLicense,DrivingLicenseShow,DrivingLicenseDate;
    TextView Carform,CarformShow,CarformeDate;
    TextView CarPicFront,CarPicFrontShow,CarPicBack,CarPicBackShow;
    /**
     * Plat and CarType display the car number and type; updatePlat and updateType open the edit
     * dialog for them.
     */
    TextView Plat,CarType,updatePlat,updateType;
    boolean CanUplad= true;
    FirebaseAuth mAuth;
    DatabaseReference mDatabase;
    /**
     * Read once in onCreate, so its uid is the key for every later Firebase write under Driver; it
     * must be non-null for those writes to run.
     */
    FirebaseUser currentUser;

    /**
     * A single full-screen image viewer, inflated and built once in PrepareData and reused by
     * every ShowImage call.
     */
    View view2;
    Dialog dialog2;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with the saved language before the activity is created, so getString
        // and the layouts resolve in that locale.
        super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);


        // Binds every view and builds the viewer dialog; it has to run before the listeners below
        // are attached, or those fields would still be null.
        PrepareData();

         mAuth = FirebaseAuth.getInstance();
         mDatabase =  FirebaseDatabase.getInstance().getReference();
         currentUser = mAuth.getCurrentUser();

        // Each label opens the stored relative path of its document, read from the shared
        // SaveSetting.driverData at tap time.
        DriverPic.setOnClickListener(view -> ShowImage(SaveSetting.driverData.getPicDriver()));
        IDIdentity.setOnClickListener(view -> ShowImage(SaveSetting.driverData.getPicID()));
        DrivingLicense.setOnClickListener(view -> ShowImage(SaveSetting.driverData.getPicDriverLicene()));
        Carform.setOnClickListener(view -> ShowImage(SaveSetting.driverData.getPicCarLicince()));
        CarPicFront.setOnClickListener(view -> ShowImage(SaveSetting.driverData.getCarPicFront()));
        CarPicBack.setOnClickListener(view -> ShowImage(SaveSetting.driverData.getCarPicBack()));


        // Calendar.MONTH counts from 0, hence the +1: a stored time in March gives 2 and is shown
        // as 3, so the fifth of that month prints as 5/3/ followed by the year, with no zero
        // padding.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(    SaveSetting.driverData.getIDDateMil());

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH)+1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String date1=day+"/"+(month)+"/"+year;
         IDIdentityDate.setText(date1);

         // The same millisecond-to-label conversion is repeated for the driving licence expiry,
         // and then for the car form.
         cal = Calendar.getInstance();
        cal.setTimeInMillis(    SaveSetting.driverData.getLicenseDateMil());

         year = cal.get(Calendar.YEAR);
         month = cal.get(Calendar.MONTH)+1;
         day = cal.get(Calendar.DAY_OF_MONTH);
         date1=day+"/"+(month)+"/"+year;
        DrivingLicenseDate.setText(date1);

         cal = Calendar.getInstance();
        cal.setTimeInMillis(    SaveSetting.driverData.getFormeDateMil());

         year = cal.get(Calendar.YEAR);
         month = cal.get(Calendar.MONTH)+1;
         day = cal.get(Calendar.DAY_OF_MONTH);
         date1=day+"/"+(month)+"/"+year;

        CarformeDate.setText(date1);
        Plat.setText(SaveSetting.driverData.getCarNo());
        CarType.setText(SaveSetting.driverData.getCarType());

        // The last argument is the request type; EasyImage hands it back as type in onImagePicked,
        // where 0 to 5 select both the server file name and the field to update, so these numbers
        // must stay in step with both switches there.
        DriverPicShow.setOnClickListener(view -> {
            CanUplad=false;
            EasyImage.openChooserWithDocuments(FilesActivity.this, "Upload your document",0);
        });

        IDIdentityShow.setOnClickListener(view -> {
            CanUplad=false;
            EasyImage.openChooserWithDocuments(FilesActivity.this, "Upload your document",1);
        });

        DrivingLicenseShow.setOnClickListener(view -> {
            CanUplad=false;
            EasyImage.openChooserWithDocuments(FilesActivity.this, "Upload your document",2);
        });

        CarformShow.setOnClickListener(view -> {
            CanUplad=false;
            EasyImage.openChooserWithDocuments(FilesActivity.this, "Upload your document",3);
        });

        CarPicFrontShow.setOnClickListener(view -> {
            CanUplad=false;
            EasyImage.openChooserWithDocuments(FilesActivity.this, "Upload your document",4);
        });

        CarPicBackShow.setOnClickListener(view -> {
            CanUplad=false;
            EasyImage.openChooserWithDocuments(FilesActivity.this, "Upload your document",5);
        });
        // 1 edits the plate number; any other value edits the car type.
        updatePlat.setOnClickListener(view -> UpdateData(1));
        updateType.setOnClickListener(view -> UpdateData(2));
    }
    /**
     * Shows a full-screen dialog that cannot be cancelled, so only its two buttons close it; uT 1
     * edits CarNo and any other value edits CarType.
     */
    private void UpdateData(int uT)
    {
        Dialog myDialog = new Dialog(FilesActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setCancelable(false);
        myDialog.setContentView(R.layout.update_car_data_layout);
        myDialog.show();
        TextView msgEntr=  myDialog.findViewById(R.id.msgEntr);
        EditText editUpdate= myDialog.findViewById(R.id.editUpdate);
        Button update=myDialog.findViewById(R.id.update);
        Button Noupdate=myDialog.findViewById(R.id.Noupdate);
        // Text becomes the prompt above the field; in the car type case the hint uses the shorter
        // car_type string instead of the prompt.
        String Text="";
        if (uT==1)
        {
            Text=getString(R.string.car_plate_number);
            editUpdate.setHint(getString(R.string.car_plate_number));
        }
        else
        {
            Text=getString(R.string.car_type_as_car_form);
            editUpdate.setHint(getString(R.string.car_type));
        }
        msgEntr.setText(Text);

        update.setOnClickListener(v->{
           String Edit= editUpdate.getText().toString();
           // requireNonNull throws NullPointerException here when no user is signed in.
           String driverID = Objects.requireNonNull(currentUser).getUid();
           // Empty input keeps the dialog open and marks the field as required instead of writing
           // anything.
           if (!TextUtils.isEmpty(Edit))
           {
               if (uT==1)
               {
                   // The Firebase write is started and not awaited; the in-memory copy and the
                   // label change immediately.
                   mDatabase.child("Driver").child(driverID).child("CarNo").setValue(Edit);
                   SaveSetting.driverData.setCarNo(Edit);
                   Plat.setText(SaveSetting.driverData.getCarNo());
               }
               else
               {
                   mDatabase.child("Driver").child(driverID).child("CarType").setValue(Edit);
                   SaveSetting.driverData.setCarType(Edit);
                   CarType.setText(SaveSetting.driverData.getCarType());
               }
               myDialog.dismiss();
           }
           else editUpdate.setError(getString(R.string.required));
        });
        Noupdate.setOnClickListener(v->
        {
            myDialog.dismiss();
        });
    }

    private void PrepareData() {
        DriverPic=findViewById(R.id.DriverPic);
        DriverPicShow=findViewById(R.id.DriverPicShow);
        IDIdentity=findViewById(R.id.IDIdentity);
        IDIdentityShow=findViewById(R.id.IDIdentityShow);
        IDIdentityDate=findViewById(R.id.IDIdentityDate);
        DrivingLicense=findViewById(R.id.DrivingLicense);
        DrivingLicenseShow=findViewById(R.id.DrivingLicenseShow);
        DrivingLicenseDate=findViewById(R.id.DrivingLicenseDate);
        Carform=findViewById(R.id.Carform);
        CarformShow=findViewById(R.id.CarformShow);
        CarformeDate=findViewById(R.id.CarformeDate);
        CarPicFront=findViewById(R.id.CarPicFront);
        CarPicFrontShow=findViewById(R.id.CarPicFrontShow);
        CarPicBack=findViewById(R.id.CarPicBack);
        CarPicBackShow=findViewById(R.id.CarPicBackShow);
        Plat=findViewById(R.id.Plat);
        CarType=findViewById(R.id.CarType);
        updatePlat=findViewById(R.id.updatePlat);
        updateType=findViewById(R.id.updateType);


        // Inflated without a parent because the view becomes the dialog's content rather than part
        // of the activity layout.
        view2 = getLayoutInflater().inflate(R.layout.image_show, null);
        dialog2 = new Dialog(FilesActivity.this,   android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog2.setContentView(view2);

    }

    /**
     * Loads the stored path into the shared viewer with Picasso and shows the dialog; the close
     * listener is set again on each call, replacing the previous one.
     */
    private void ShowImage(String Linck)
    {
        ImageView ImageShow=view2.findViewById(R.id.ImageShow);
        LinearLayout closeImageShow=view2.findViewById(R.id.closeImageShow);
        String imgURL= SaveSetting.UrlData + Linck;
        Picasso.get()
                .load(imgURL)
                .into(ImageShow);
        dialog2.show();
        closeImageShow.setOnClickListener(view -> dialog2.dismiss());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage checks whether this result belongs to its picker and calls one of the three
        // methods below, passing back the type given to openChooserWithDocuments.
        EasyImage.handleActivityResult(requestCode, resultCode, data, FilesActivity.this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
            }

            @Override
            public void onImagePicked(File imagesFile, EasyImage.ImageSource source, int type) {
                String imagePath=imagesFile.getAbsolutePath();
                ResizeImage rI=new ResizeImage();
                try {
                    // If compression throws, imagesFile keeps the originally picked file, so the
                    // uncompressed image is encoded instead.
                    imagesFile=rI.getCompressed(FilesActivity.this,imagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String StringImag=getBase64String(imagesFile);
                // A picked document that is not an image is not uploaded.
                if (StringImag == null) {
                    CanUplad= true;
                    MDToastU(getString(R.string.Wrong_Entry));
                    return;
                }
                // The upload endpoint sits under the same base URL that ShowImage uses for viewing
                // images.
                String Link= SaveSetting.UrlData + "en/Shops/UploadImage";
                String SaveFileName="";
                // The saveFile name tells the server which document slot the image belongs to; a
                // type outside 0 to 5 leaves it empty.
                switch (type) {
                    case 0:
                         SaveFileName = "Mob_ImagDariver";
                        break;
                    case 1:
                         SaveFileName = "Mob_ImagIdentity";
                        break;
                    case 2:
                         SaveFileName = "Mob_ImagLicense";
                        break;
                    case 3:
                         SaveFileName = "Mob_ImagDform";
                        break;
                    case 4:
                         SaveFileName = "Mob_Imagfront";
                        break;
                    case 5:
                         SaveFileName = "Mob_ImagBack";
                        break;
                }

                // Multipart POST carrying the slot name, a fixed .jpg extension and the Base64
                // JPEG text; the reply body is read as a plain string.
                AndroidNetworking.upload(Link)
                        .addMultipartParameter("saveFile",SaveFileName)
                        .addMultipartParameter( "extinstion",".jpg")
                        .addMultipartParameter("Image",StringImag)
                        .setPriority(Priority.HIGH)
                        .build()

                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response)
                            {
                                // A null response does nothing: no field is updated and no message
                                // is shown.
                                if(response!=null)
                                {
                                    try {
                                        // your response data is String
                                        JSONObject driver =  new JSONObject(response);
                                        // The reply must be a JSON object with a url field holding
                                        // the stored path; a missing field or a non-JSON body goes
                                        // to the catch below and is shown as a toast.
                                        String LincsImage = driver.getString("url");
                                        String driverID = currentUser.getUid();

                                        // The driver photo and the two car photos are saved at
                                        // once; the ID, licence and car form first ask for an
                                        // expiry date in setDate, and their url is stored only if
                                        // that date is accepted.
                                        switch (type)
                                        {
                                            case 0:
                                                SaveSetting.driverData.setPicDriver(LincsImage);
                                                mDatabase.child("Driver").child(driverID).child("PicDriver").setValue(LincsImage);
                                                break;
                                            case 1:
                                                setDate(1,LincsImage);
                                                break;
                                            case 2:
                                                setDate(2,LincsImage);
                                                break;
                                            case 3:
                                                setDate(3,LincsImage);
                                                break;
                                            case 4:
                                                SaveSetting.driverData.setCarPicFront(LincsImage);
                                                mDatabase.child("Driver").child(driverID).child("CarPicFront").setValue(LincsImage);
                                                break;
                                            case 5:
                                                SaveSetting.driverData.setCarPicBack(LincsImage);
                                                mDatabase.child("Driver").child(driverID).child("CarPicBack").setValue(LincsImage);
                                                break;
                                        }

                                        CanUplad= true;

                                    } catch (Exception e) {
                                        CanUplad= true;
                                        MDToastU(e.getLocalizedMessage());
                                    }

                                }
                            }
                            @Override
                            public void onError(ANError anError) {
                                // handle error
                                CanUplad= true;
                                // A network or server failure shows the library's error message in
                                // the error toast.
                                MDToastU(anError.getLocalizedMessage());
                            }
                        });
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                CanUplad= true;
            }
        });
    }
    /**
     * Re-encodes the file as JPEG at quality 40. Base64.DEFAULT inserts line breaks every 76
     * characters. A file that does not decode as a bitmap gives null.
     */
    private String getBase64String(File imagesFile) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagesFile.getAbsolutePath());
        if (bitmap == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }
    /**
     * Shows a short error-styled toast, shifted 300 pixels vertically from its default position.
     */
    private void MDToastU(String Text)
    {
        MDToast mdToast = MDToast.makeText(getApplicationContext(),Text, MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR);
        mdToast.setGravity(Gravity.NO_GRAVITY,0,300);
        mdToast.show();
    }
    /**
     * Opens a date picker starting at today for the expiry of document type 1 (ID), 2 (licence) or
     * 3 (car form). On acceptance it writes the image url and the picked day in milliseconds to
     * Firebase and driverData and updates the date label; otherwise it shows a type-specific error
     * and saves nothing.
     */
    private void setDate(int type,String LincsImage)
    {
        // The uid is read when the picker opens and is captured by the listener below.
        String driverID = currentUser.getUid();
        Calendar c = Calendar.getInstance();
        int myear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog simpleDatePicker = new DatePickerDialog( FilesActivity.this,
                (view, year, month, dayOfMonth) -> {

                    long currentTime = System.currentTimeMillis();
                    // Local midnight of the picked day, in milliseconds.
                    long pickedDay= GetDifferTime(year,month,dayOfMonth);
                    // 2592000000 ms is 30 × 24 × 3600 × 1000. Counted from now to the picked day's
                    // midnight, the day 31 days ahead passes, while the day 30 days ahead falls
                    // short by the part of today already gone.
                    long Dif= pickedDay-currentTime;
                    // the chosen expiry date must be more than 30 days ahead
                    if (Dif>2592000000L)
                    {
                        // The picker's month is zero-based, hence +1, matching the label format
                        // built in onCreate.
                        String date =(dayOfMonth)+"/"+(month+1)+"/"+year;
                        switch (type)
                        {
                            case 1:
                                SaveSetting.driverData.setPicID(LincsImage);
                                mDatabase.child("Driver").child(driverID).child("PicID").setValue(LincsImage);
                                // The date is stored in milliseconds so that onCreate can rebuild
                                // the label from it on the next visit.
                                mDatabase.child("Driver").child(driverID).child("IDDateMil").setValue(pickedDay);
                                SaveSetting.driverData.setIDDateMil(pickedDay);
                                IDIdentityDate.setText(date);
                                break;
                            case 2:
                                SaveSetting.driverData.setPicDriverLicene(LincsImage);
                                mDatabase.child("Driver").child(driverID).child("PicDriverLicene").setValue(LincsImage);
                                mDatabase.child("Driver").child(driverID).child("LicenseDateMil").setValue(pickedDay);
                                SaveSetting.driverData.setLicenseDateMil(pickedDay);
                                DrivingLicenseDate.setText(date);
                                break;
                            case 3:
                                SaveSetting.driverData.setPicCarLicince(LincsImage);
                                mDatabase.child("Driver").child(driverID).child("PicCarLicince").setValue(LincsImage);
                                mDatabase.child("Driver").child(driverID).child("FormeDateMil").setValue(pickedDay);
                                SaveSetting.driverData.setFormeDateMil(pickedDay);
                                CarformeDate.setText(date);
                                break;
                        }

                   }
                   else
                   {
                       switch (type)
                       {
                           case 1:
                               MDToastU(getString(R.string.eroo_date_id));
                               break;
                           case 2:
                               MDToastU(getString(R.string.eroo_date_driving));
                               break;
                           case 3:
                               MDToastU(getString(R.string.eroo_date_form));
                               break;
                       }
                   }
                },
                myear,
                mMonth,
                day
        );
        simpleDatePicker.show();
    }
    /**
     * clear() drops the current time of day and any leftover fields before set, so the result
     * depends only on the three arguments; month is zero-based, as the picker supplies it.
     */
    private long GetDifferTime(int yer,int month,int day)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yer, month, day);
        return calendar.getTimeInMillis();
    }

}
