package cz.evritra.aladin.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import cz.evritra.aladin.R;
import cz.evritra.aladin.model.MeteogramPlace;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists meteogram places with a favourite star; places is the shown list and allPlaces is the full
 * set filters restart from.
 */
public class PlaceArrayAdapter extends ArrayAdapter
{
	List allPlaces;
	List places;
	private Filter filter;
	SQLiteDatabase database;
	private Context context;

	@Override
	public long getItemId(int position)
	{
		// Item ids are the place index rather than the list position.
		return ((MeteogramPlace) places.get(position)).getIndex();
	}

	private int resourceId;

	public PlaceArrayAdapter(Context context, int textViewResourceId, List objects, SQLiteDatabase database)
	{
		super(context, textViewResourceId, objects);
		this.resourceId = textViewResourceId;
		this.context = context;
		// A null list becomes an empty places list, though the copy into allPlaces below still
		// receives the original argument.
		if (objects != null) {
			places = objects;
		} else {
			places = new ArrayList();
		}
		allPlaces = new ArrayList(objects);
		this.database = database;
	}

	@Override
	public Filter getFilter()
	{
		if (filter == null)
		{
			filter = new MeteogramPlaceArrayFilter();
		}

		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = ((Activity) this.context).getLayoutInflater().inflate(resourceId, parent, false);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.place_name);
		if (tvTitle!=null)
			tvTitle.setText(((MeteogramPlace)places.get(position)).getName());
		CheckBox favorite = (CheckBox) convertView.findViewById(R.id.star);
		if (favorite!=null)
		{
			favorite.setOnClickListener(new FavoriteCheckedListener(position, context));
			favorite.setChecked(((MeteogramPlace) places.get(position)).isEnabled());
		}
		return convertView;
	}

	private class MeteogramPlaceArrayFilter extends Filter
	{
		private ArrayList filteredPlaces;
		private String lastFilter = "";
		// The places that the last filter matched, kept on the filtering thread, so that the
		// adapter's own list changes only in publishResults, on the UI thread.
		private List matchedPlaces = allPlaces;

		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			//preprocess filter
			String filterString = constraint.toString().toLowerCase();
			// When the new text extends the last one, matches can only shrink, so filtering
			// continues on the last matches instead of the full list.
			if (lastFilter.length() < filterString.length() && filterString.subSequence(0, lastFilter.length()).toString().compareTo(lastFilter) == 0)
			{
				//can continue search in this filter
			}
			else
			{
				//there is no previous filter - this is shortened or other filter - start from all
				matchedPlaces = allPlaces;
			}
			Filter.FilterResults results = new Filter.FilterResults();
			if (filterString.length() > 0)
			{
				filteredPlaces = new ArrayList();
				for (Object place : matchedPlaces)
				{
					if (place.toString().toLowerCase().contains(filterString))
						filteredPlaces.add(place);
				}
				matchedPlaces = filteredPlaces;
				results.count = filteredPlaces.size();
				results.values = filteredPlaces;
			}
			else
			{
				// An empty filter restores every place.
				results.values = new ArrayList(allPlaces);
				results.count = places.size();
			}
			lastFilter = filterString;
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{

			filteredPlaces = (ArrayList) results.values;
			if (filteredPlaces != null)
			{
				// Clearing and re-adding goes through the adapter, which changes its places list.
				notifyDataSetChanged();
				clear();
				for (Object place : filteredPlaces)
				{
					add((MeteogramPlace) place);
				}
				notifyDataSetInvalidated();
			}

		}
	}

	private class FavoriteCheckedListener implements View.OnClickListener
	{

		private int position;
		private Context context;

		/**
		 * Holds the row position at bind time, so it indexes whatever list is current when the
		 * star is clicked.
		 */
		public FavoriteCheckedListener(int position, Context context)
		{
			this.position = position;
			this.context = context;
		}

		@Override
		public void onClick(View v)
		{
			CheckBox checkbox = (CheckBox) v;
			MeteogramPlace place = ((MeteogramPlace) places.get(position));
			if (checkbox.isChecked())
			{
				//add to favorites db
				ContentValues contentValues = new ContentValues();
				contentValues.put("name_id", place.getIndex());
				contentValues.put("type", place.getCode());
				contentValues.put("name", place.getName());
				// On a failed insert the checkbox is unchecked again so it matches the database.
				long inserted = database.insert("favorite_places", null, contentValues);
				if (inserted == -1)
				{
					//not inserted to favorites
					checkbox.setChecked(false);
				}
				else
				{
					place.setEnabled(true);
					Toast.makeText(context, R.string.added_to_fav, Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				//remove from favorites db
				int deleted = database.delete("favorite_places", "name_id = ?", new String[]{place.getIndex() + ""});
				// If nothing was deleted the star is checked again to reflect that the place is
				// still a favourite.
				if (deleted > 0)
				{
					place.setEnabled(false);
					Toast.makeText(context, R.string.removed_from_fav, Toast.LENGTH_SHORT).show();
				}
				else
				{
					//not deleted from favorites
					checkbox.setChecked(true);
				}
			}
		}
	}
}
