// Stand-in for the ExFilePicker library (ru.bartwell.exfilepicker), which no registry serves.
package ru.bartwell.exfilepicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** What was picked: the folder shown, ending in a separator, and the names picked in it. */
public class ExFilePickerParcelObject implements Parcelable {
	public String path;
	public ArrayList<String> names;
	public int count;

	public ExFilePickerParcelObject(String path, ArrayList<String> names, int count) {
		this.path = path;
		this.names = names;
		this.count = count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeStringList(names);
		dest.writeInt(count);
	}

	public static final Creator<ExFilePickerParcelObject> CREATOR = new Creator<ExFilePickerParcelObject>() {
		@Override
		public ExFilePickerParcelObject createFromParcel(Parcel source) {
			String path = source.readString();
			ArrayList<String> names = source.createStringArrayList();
			return new ExFilePickerParcelObject(path, names, source.readInt());
		}

		@Override
		public ExFilePickerParcelObject[] newArray(int size) {
			return new ExFilePickerParcelObject[size];
		}
	};
}
