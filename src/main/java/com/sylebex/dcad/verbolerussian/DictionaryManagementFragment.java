/*
 * Lets the user manage installed dictionaries and install new ones through a fragment with two
 * lists. One list shows installed dictionary names. The other shows uninstalled dictionary files
 * and appears only in add mode. Tapping a row either deletes an installed dictionary or asks to
 * install a file, and `isAddMode` decides which. Each installed dictionary has an enabled flag in
 * default SharedPreferences under key "dic" plus its 1-based row number, and "nbDics" holds their
 * count. Install, delete and the row checkbox all keep those keys lined up with the rows.
 * DictDatabase does the file and database work, and installs run on an AsyncTask.
 */
package com.sylebex.dcad.verbolerussian;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Both lists send taps to this one `onItemClick`. `isAddMode`, switched by the Add and Done
 * buttons, decides whether a tap deletes or installs.
 */
public class DictionaryManagementFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Display names of installed dictionaries. They are index-aligned with `dictionaryFiles`, so
     * every delete removes the same index from both. The field is static, so every instance of the
     * fragment shares it.
     */
    static ArrayList installedDictionaries = new ArrayList();
    /**
     * Uninstalled dictionary files shown in add mode. `fileAdapter` is refilled with clear and
     * addAll rather than rebound, so its rows match this list even after the field points to a new
     * list.
     */
    static ArrayList availableDictionaries = new ArrayList();
    /**
     * File names of installed dictionaries, at the same positions as their names in
     * `installedDictionaries`. Deletion passes these to `deleteDictionary`.
     */
    static ArrayList dictionaryFiles = new ArrayList();
    ListView dictionaryList;
    ListView fileList;
    DictionaryAdapter dictionaryAdapter;
    ArrayAdapter fileAdapter;
    DictDatabase dictionaryManager;
    Button addButton;
    Button doneButton;
    Button backButton;
    /**
     * True while the file list is shown. Taps then install instead of delete, and row long-clicks
     * do nothing.
     */
    boolean isAddMode = false;
    /**
     * Receives `onReady` when Back is pressed, but only when the device is not offline.
     */
    ReadyListener navigationListener;
    /**
     * Set in `onCreateView` from `DisplayUtils.isOffline`. When true, the Back button is hidden
     * and Back clicks are ignored.
     */
    private boolean isOffline;

    /**
     * Host activity, used for dialogs, the progress dialog and SharedPreferences lookups.
     */
    Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onClick(View view) {
        // Entering add mode asks the manager again for uninstalled files, so files installed
        // earlier in this session no longer appear. It then swaps which list and which button are
        // visible.
        if (view == addButton) {
            //mettre a jour cette liste de fichiers dicts disponibles
            fileAdapter.clear();
            availableDictionaries.clear();
            availableDictionaries = dictionaryManager.listUninstalledDictFiles();
            fileAdapter.addAll(availableDictionaries);
            fileAdapter.notifyDataSetChanged();
            isAddMode = true;
            fileList.setVisibility(View.VISIBLE);
            dictionaryList.setVisibility(View.INVISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        }
        // Leaving add mode reloads both installed lists from the manager, so dictionaries
        // installed while in add mode now show up as rows.
        if (view == doneButton) {
            //mettre a jour les listes
            isAddMode = false;
            dictionaryFiles.clear();
            dictionaryFiles = dictionaryManager.getInstalledDictFiles();
            installedDictionaries.clear();
            installedDictionaries = dictionaryManager.getInstalledDictNames();
            // The adapter holds its own list object, so the new names are copied into it instead
            // of replacing its reference.
            dictionaryAdapter.updateItems(installedDictionaries);
            fileList.setVisibility(View.INVISIBLE);
            dictionaryList.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }
        if (view == backButton) {
            // Offline, the button is hidden and this check also keeps a click from navigating.
            if (!isOffline)
                navigationListener.onReady();
        }
    }

    /**
     * Preferences after deleting the dictionary of row position. nbDics is lowered by one but
     * never below 0. The rows after the deleted one move up, so their flags move up with them and
     * the last key goes: with nbDics 3, deleting row 0 moves dic2 to dic1 and dic3 to dic2, then
     * removes dic3.
     */
    void shiftFlagsAfterDelete(int position) {
        //mise a jour sharedpref
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getHostActivity());
        int nbd = sPref.getInt("nbDics", 0);
        int indice;
        if (nbd > 0) {
            indice = nbd - 1;
        } else indice = nbd;
        SharedPreferences.Editor spEdt = sPref.edit();
        spEdt.putInt("nbDics", indice);
        // The new count is committed first. The same editor then collects the shifted flags and is
        // applied a second time.
        spEdt.apply();
        for (int k = position + 1; k < nbd; k++) {
            // Each read comes from sPref, not the editor, and reads key k+1, which is above every
            // key written so far, so it still holds its value from before the delete. With `nbd` 0
            // the loop does not run and only "dic0" is removed.
            spEdt.putInt("dic" + String.valueOf(k), sPref.getInt("dic" + String.valueOf(k + 1), 0));
        }
        spEdt.remove("dic" + String.valueOf(nbd));
        spEdt.apply();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.d("it click r touch ", String.valueOf(position));
        // Outside add mode a plain tap deletes the installed dictionary at once, with no
        // confirmation dialog. The flags move up as after a long-click delete.
        if (!isAddMode) {
            //si il existe un dictionnaire ds DicAdptr a cette position
            if (dictionaryFiles.size() > position) {
                // The file name is taken before anything is removed, because the lists shift once
                // the entry at this position goes.
                String nomFichDic = (String) dictionaryFiles.get(position);
                Log.d("=delete fich dic ?? : =", nomFichDic);
                dictionaryManager.deleteDictionary(nomFichDic);
                // Both lists lose the same index, so names and files stay aligned. Flags are
                // shifted last to match the new row order.
                dictionaryFiles.remove(position);
                installedDictionaries.remove(position);
                dictionaryAdapter.updateItems(installedDictionaries);
                shiftFlagsAfterDelete(position);
            } else {
                Log.d("rang ", String.valueOf(position));
                Log.d("listNomsFichDicts ", String.valueOf(dictionaryFiles.size()));
                Log.d("listDicts ", String.valueOf(installedDictionaries.size()));
            }
        } else //on install dic selectionnee
        {
            // The position must exist in the shown file list. Otherwise the tap is only logged.
            if (availableDictionaries.size() > position) {
                // The name comes from listNewDictFiles(), while the visible list came from
                // listUninstalledDictFiles(), so both must return entries in the same order for
                // the position to match.
                ArrayList<String> dictionaries = dictionaryManager.listNewDictFiles();
                final String dictFile = dictionaries.get(position);
                //alert ("install dictionnary" dictFile)
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getHostActivity());
                // An empty description is treated as a dictionary with missing files. The dialog
                // then offers only Close and never starts an install.
                String dictDesc = dictionaryManager.getDictionaryInfo(dictFile);
                if (dictDesc.isEmpty()) {
                    alertDialog.setMessage("Unable to install dictionary. Some files are missing.");
                    alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //nothing
                        }
                    });
                } else {
                    alertDialog.setMessage("Install Dictionary " + dictDesc + " ?");
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The import runs on a background task, so the dialog closes at once
                            // while the progress dialog shows the work.
                            new InstallDictionaryTask().execute(dictFile);
                            Log.d("gestion dicts", "apres async task ");
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //nothing
                        }
                    });
                }
                alertDialog.create().show();
            } else {
                Log.d("==probleme==", "nombre de fichiers incoherent");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment contributes to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vue = inflater.inflate(R.layout.fragment_gestion_dictionnaires, container, false);

        Toolbar myToolbar = vue.findViewById(R.id.custom_toolbar_gestion_dictionnaires);
        RelativeLayout viewLayout = vue.findViewById(R.id.relLay_gestion_dics);
        // The manager is fetched with the application context, not the activity.
        dictionaryManager = DictDatabase.getInstance(getActivity().getApplicationContext());
        installedDictionaries = dictionaryManager.getInstalledDictNames();
        dictionaryFiles = dictionaryManager.getInstalledDictFiles();
        dictionaryList = vue.findViewById(R.id.listeDicts);
        // The resource id is 0 because `getView` inflates its own row layout.
        dictionaryAdapter = new DictionaryAdapter(getContext(), 0, installedDictionaries);
        dictionaryList.setAdapter(dictionaryAdapter);
        dictionaryList.setOnItemClickListener(this);
        fileList = vue.findViewById(R.id.listeFichiers);
        // The file list starts hidden and is filled when Add is pressed.
        fileAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, availableDictionaries);
        fileList.setAdapter(fileAdapter);
        // Both lists share this listener, and `isAddMode` tells their taps apart.
        fileList.setOnItemClickListener(this);
        fileList.setVisibility(View.INVISIBLE);
        addButton = vue.findViewById(R.id.bouton_ajoute);
        addButton.setOnClickListener(this);
        backButton = vue.findViewById(R.id.bouton_revient);
        backButton.setOnClickListener(this);
        doneButton = vue.findViewById(R.id.boutonDone);
        doneButton.setOnClickListener(this);
        // Computed once per view creation, and the Back button is hidden when offline.
        isOffline = DisplayUtils.isOffline(getActivity());
        if (isOffline) backButton.setVisibility(View.GONE);

        return vue;
    }

    /**
     * Shows a spinner, imports the chosen file off the main thread, and reports the outcome in a
     * toast. On success it registers the new dictionary in preferences and refreshes the file
     * list.
     */
    private class InstallDictionaryTask extends AsyncTask<String, Void, Integer> {
        private ProgressDialog progressDialog;
        // Kept from the start, as the fragment may be detached by the time the task ends.
        private Context appContext;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getHostActivity());
            // The application context is read here, on the main thread before the work starts,
            // while the fragment is still attached.
            appContext = getHostActivity().getApplicationContext();
            progressDialog.setMessage("Installing dictionary ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            String dName = params[0];
            // The boolean result becomes 1 for success and 0 for failure, the only values
            // `onPostExecute` checks.
            if (dictionaryManager.importDictionary(dName))
            {
                return 1;
            } else return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressDialog.dismiss();
            if (result == 0) {
                Toast toast = Toast.makeText(appContext, "Dictionary was not installed !", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(appContext, "Dictionary installed sucessfully !", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                // A new dictionary becomes the last row and is enabled by default. For example,
                // with "nbDics" at 2 the count becomes 3 and "dic3" is set to 1.
                SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(appContext);
                int nbd = sPref.getInt("nbDics", 0);
                nbd++;
                SharedPreferences.Editor spEdt = sPref.edit();
                spEdt.putInt("nbDics", nbd);
                spEdt.apply();
                spEdt.putInt("dic" + String.valueOf(nbd), 1);
                spEdt.apply();
                //mettre a jour cette liste de fichiers dicts disponibles
                fileAdapter.clear();
                availableDictionaries.clear();
                availableDictionaries = dictionaryManager.listUninstalledDictFiles();
                fileAdapter.addAll(availableDictionaries);
                fileAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each row shows a dictionary name with an enabled checkbox and deletes that dictionary after
     * a confirmed long-click. `getCount` and `getItem` read `items`, not the superclass list.
     */
    private class DictionaryAdapter extends ArrayAdapter {
        private ArrayList<String> items = new ArrayList<String>();
        private Context context;

        public DictionaryAdapter(Context context, int textViewResourceId, ArrayList objects) {
            super(context, textViewResourceId, objects);
            // `items` refers to the list passed in, which is `installedDictionaries` as it was
            // when the view was created.
            items = objects;
            this.context = context;
        }

        public void updateItems(ArrayList itemsList) {
            // copy first: itemsList may be the same list as items
            ArrayList<String> newItems = new ArrayList<String>((ArrayList<String>) itemsList);
            // The list is cleared and refilled in place, so the object the adapter reads stays the
            // same.
            items.clear();
            for (String itemStr : newItems) {
                items.add(itemStr);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row view is reused. Its text, checkbox state and listeners are all set
            // again below for the current position.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.liste_avec_bouton, null);
            }
            TextView tv = v.findViewById(R.id.textViewListe);
            tv.setText(items.get(position));
            CheckBox checkBox = v.findViewById(R.id.checkBox);
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getHostActivity());
            int bEtat;
            // Row p maps to key dic(p+1), so row 0 reads dic1. An absent key shows unticked, as
            // lookupWord reads it as 0.
            if (sPref.contains("dic" + String.valueOf(position + 1))) {
                bEtat = sPref.getInt("dic" + String.valueOf(position + 1), 0);
                if (bEtat == 1) checkBox.setChecked(true);
                else checkBox.setChecked(false);
            } else checkBox.setChecked(false);
            // A new listener is set on every bind, so a recycled view writes to the key of its
            // current row, not the row it last showed.
            checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View buttonView) {
                    // By the time `onClick` runs the checkbox has already toggled, so `isChecked`
                    // is the new state and is saved as 1 or 0.
                    if (checkBox.isChecked()) {
                        SharedPreferences.Editor spEdt = PreferenceManager.getDefaultSharedPreferences(getHostActivity()).edit();
                        spEdt.putInt("dic" + String.valueOf(position + 1), 1);
                        spEdt.apply();
                    } else {
                        SharedPreferences.Editor spEdt = PreferenceManager.getDefaultSharedPreferences(getHostActivity()).edit();
                        spEdt.putInt("dic" + String.valueOf(position + 1), 0);
                        spEdt.apply();
                    }
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                //Implement LongClickListener
                public boolean onLongClick(View view) {
                    // In add mode the long-click shows no dialog.
                    if (!isAddMode) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getHostActivity());
                        alertDialog.setMessage("Delete Dictionary " + (String) installedDictionaries.get(position) + "?");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The size is checked again because the lists may change between
                                // showing the dialog and pressing OK.
                                if (dictionaryFiles.size() > position) {
                                    String nomFichDic = (String) dictionaryFiles.get(position);
                                    Log.d("=delete fich dic ?? : =", nomFichDic);
                                    dictionaryManager.deleteDictionary(nomFichDic);
                                    dictionaryFiles.remove(position);
                                    installedDictionaries.remove(position);
                                    dictionaryAdapter.updateItems(installedDictionaries);
                                    shiftFlagsAfterDelete(position);
                                }
                            }
                        });
                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //nothing
                            }
                        });
                        alertDialog.create().show();
                    }
                    // Returning false reports the long-click as not consumed.
                    return false;
                }
            });
            return v;
        }
    }
}
