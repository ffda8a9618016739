/*
 * Lets the user pick a currency label built from a string-array resource, keeping the chosen index
 * in shared preferences, and copies the app's database file to and from a backup folder on
 * external storage. onCreateView builds the list, restores the saved choice and computes the
 * paths, three of them in static fields so the static restore method can reach them. Each button
 * first requests a storage permission; onRequestPermissionsResult then writes a dated backup at
 * once or, after a confirmation dialog, opens a picker for .db files.
 * RestoreDatabaseOnActvityResult copies a given file over the live database.
 */
package com.melriria.stockmsystem.Fragements;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nbsp.materialfilepicker.MaterialFilePicker;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends Fragment implements View.OnClickListener {


    Button btn_create_backup, btn_restore_backup;
    TextView tv_backupLocation;
    File Backup_Folder_Path;
    Context context;
    /**
     * Preferences named by Global.PRAFERENCE_NAME. The editor below is reused by the spinner
     * listener to store Country_Index.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Spinner spin_country;
    ArrayAdapter adapter;
    /**
     * One label per currency_array entry, in the same order, so a spinner position is also an
     * index into that array.
     */
    ArrayList<String> CountryAllDetail;
    /**
     * Static so RestoreDatabaseOnActvityResult can use them. They are set only in onCreateView, so
     * that method depends on this fragment's view having been created at least once.
     */
    static File sd;
    static String CurrentDBPath;
    static File Current_db_path_File;

    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * Copies the file at filePath over the live database file and shows a toast with the outcome.
     * It checks that external storage is readable, creates the database file if it is absent, then
     * transfers the source starting at offset 0. FileOutputStream truncates the existing database
     * first, so the old content is replaced, not merged. Exceptions are logged through
     * GlobalMethods.Log and Log.e rather than thrown.
     */
    public static void RestoreDatabaseOnActvityResult(String filePath, Context cnx) {

        String Message = "";
        try {

            if (sd.canRead()) {
                boolean success = true;
                if (!Current_db_path_File.exists()) {
                    success = Current_db_path_File.createNewFile();
                }
                if (success) {
                    FileChannel src = new FileInputStream(filePath).getChannel();
                    FileChannel dst = new FileOutputStream(CurrentDBPath).getChannel();
                    // Requests src.size() bytes from the backup, written from position 0 of the
                    // database file.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    Message = cnx.getResources().getString(R.string.backupRestoredsucessmessage);
                } else {

                    Message = cnx.getResources().getString(R.string.backupsometingwentwrong);


                }
            } else {
                // permission denied lagathi vose
                Message = cnx.getResources().getString(R.string.backupPermissionerror);
            }


        } catch (Exception e) {
            GlobalMethods.Log(cnx, e.getMessage());
            Log.e("error Restore", e.toString());
        }

        Toast.makeText(cnx, Message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        context = container.getContext();

        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        spin_country = rootView.findViewById(R.id.spinner_currency_setting);
        btn_create_backup = rootView.findViewById(R.id.btn_createbackup_setting);
        btn_restore_backup = rootView.findViewById(R.id.btn_restorebackup_setting);
        tv_backupLocation = rootView.findViewById(R.id.tv_backup_location);
        pref = context.getApplicationContext().getSharedPreferences(Global.PRAFERENCE_NAME, context.MODE_PRIVATE);
        editor = pref.edit();

        CountryAllDetail = new ArrayList<>();
        // Builds one label per entry of currency_array. Each entry is JSON text with Country_name,
        // Country_code, Language_name and Language_code. The two codes form a Locale whose
        // Currency supplies the symbol, and the label reads country - language - symbol.
        for (int i = 0; i < getResources().getStringArray(R.array.currency_array).length; i++) {

            String mainstring = getResources().getStringArray(R.array.currency_array)[i];

            String CountryName = "";
            // Defaults for when parsing fails. Keys are read in order, so a failure on a later key
            // keeps the earlier values already read and these defaults for the rest.
            String Country_code = "IN";
            String LanguageName = "";
            String Language_code = "en";
            try {

                JSONObject jsonObject = new JSONObject(mainstring);

                CountryName = jsonObject.getString("Country_name");
                Country_code = jsonObject.getString("Country_code");
                LanguageName = jsonObject.getString("Language_name");
                Language_code = jsonObject.getString("Language_code");

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Locale takes the language first, then the country. Currency.getInstance uses its
            // country part, and getSymbol with no argument renders that symbol for the device's
            // default display locale.
            Locale localcurrency = new Locale(Language_code, Country_code);
            Currency currency;
            currency = Currency.getInstance(localcurrency);
            String adding_value = CountryName + " - " + LanguageName + " - " + currency.getSymbol();
            CountryAllDetail.add(adding_value);
        }


        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, CountryAllDetail);

        spin_country.setAdapter(adapter);
        // Restores the saved position, or 0 when none was stored, before the listener below is
        // attached.
        spin_country.setSelection(pref.getInt("Country_Index", 0));


        spin_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the position rather than the label, so the saved value depends on the
                // order of currency_array. commit writes synchronously.
                editor.putInt("Country_Index", position);
                editor.commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btn_create_backup.setOnClickListener(this);
        btn_restore_backup.setOnClickListener(this);
        // Path of the live database in the app's private data folder. The doubled slashes resolve
        // like single ones.
        CurrentDBPath = Environment.getDataDirectory() + "//data//" + context.getApplicationContext().getPackageName() + "//databases//" + Global.DATABASE_NAME;
        Backup_Folder_Path = new File(Environment.getExternalStorageDirectory() + "/" + Global.BACKUP_FOLDER_NAME);
        Current_db_path_File = new File(CurrentDBPath);
        sd = Environment.getExternalStorageDirectory();
        tv_backupLocation.setText(Environment.getExternalStorageDirectory() + "/" + Global.BACKUP_FOLDER_NAME + getResources().getString(R.string.backuplocation));
        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View v) {


        // Neither button acts directly. Each requests a permission, code 1 for write (backup) and
        // code 2 for read (restore), and the work continues in onRequestPermissionsResult.
        switch (v.getId()) {

            case R.id.btn_createbackup_setting:
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                break;
            case R.id.btn_restorebackup_setting:
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                break;
        }

    }

    /**
     * Opens a picker rooted at the backup folder that lists only names ending in .db, which
     * matches the names BackupDatabase writes. The picker is started through the host activity
     * with request code 1.
     */
    private void RestoreDatabase() {

        new MaterialFilePicker()
                .withActivity(getActivity())
                .withRequestCode(1)
                .withFilter(Pattern.compile(".*\\.db$")) // Filtering files and directories by file name using regexp
                .withFilterDirectories(false) // Directories are not filtered
                .withHiddenFiles(true) // Show hidden files and folders
                .withRootPath(Environment.getExternalStorageDirectory().getPath() + "/" + Global.BACKUP_FOLDER_NAME)
                .withPath("/")
                .start();

    }

    /**
     * Copies the live database into the backup folder, creating the folder first if needed, and
     * shows a toast with the result. On an exception the toast shows the exception message, which
     * is also logged.
     */
    private void BackupDatabase() {

        String Message;
        try {

            if (sd.canWrite()) {
                boolean success = true;
                if (!Backup_Folder_Path.exists()) {
                    success = Backup_Folder_Path.mkdir();
                }
                if (success) {
                    // The name is the current date-time text plus .db, so backups whose time
                    // strings differ sit side by side in the folder.
                    String backupDBPath = Backup_Folder_Path + "/" + GlobalMethods.GetCurrentDateTime() + ".db";

                    FileChannel src = new FileInputStream(CurrentDBPath).getChannel();
                    FileChannel dst = new FileOutputStream(backupDBPath).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    Message = getResources().getString(R.string.backupcreatedsucessmessage);

                } else {
                    Message = getResources().getString(R.string.backupsometingwentwrong);
                }
            } else {
                // permission denied lagathi vose
                Message = getResources().getString(R.string.backupPermissionerror);
            }

        } catch (Exception e) {

            Message = e.getMessage();
            GlobalMethods.Loge("error backup", e.getMessage());

        }
        Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The request codes match those sent in onClick. An empty grantResults, as when the
        // request is interrupted, is handled as a denial.
        switch (requestCode) {

            case 1:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BackupDatabase();

                } else {
                    Toast.makeText(context, "Permission denied to write your External storage", Toast.LENGTH_SHORT).show();

                }

                break;
            case 2:


                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Restore asks for confirmation before the picker opens, because the chosen
                    // file overwrites the current database. Backup has no such step.
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setMessage(getResources().getString(R.string.restoredialogtitle));
                    alert.setPositiveButton(getResources().getString(R.string.okbutton), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RestoreDatabase();
                        }
                    });
                    alert.setNegativeButton(getResources().getString(R.string.cancelbutton), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alert.show();

                } else {
                    Toast.makeText(context, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }
}
