// Stand-in for the ExFilePicker library (ru.bartwell.exfilepicker), which no registry serves.
package ru.bartwell.exfilepicker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the files and folders of external storage, less those whose extension is in the
 * FilterExclude extra; a tap returns that entry as the one item picked.
 */
public class ExFilePickerActivity extends ListActivity {
	private File folder;
	private final ArrayList<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		folder = Environment.getExternalStorageDirectory();
		String[] excluded = getIntent().getStringArrayExtra("FilterExclude");
		String[] entries = folder.list();
		for (String name : entries == null ? new String[0] : entries) {
			int dot = name.lastIndexOf('.');
			String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
			if (excluded == null || !Arrays.asList(excluded).contains(extension))
				names.add(name);
		}
		Collections.sort(names);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(names.get(position));
		ExFilePickerParcelObject object = new ExFilePickerParcelObject(folder.getAbsolutePath() + File.separator, picked, 1);
		setResult(RESULT_OK, new Intent().putExtra(ExFilePickerParcelObject.class.getCanonicalName(), object));
		finish();
	}
}
