/*
 * Shows ProductoDTO products in a list and narrows them by a case-insensitive substring of each
 * product's getNombre. The full list passed to the constructor starts as the shown list. Each call
 * to getFilter builds a new anonymous filter that reads the full list and publishes its matches
 * into filtered, the list read by getCount, getItem and getItemId.
 */
package es.lannorix.glutenfreelist.controller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import es.lannorix.glutenfreelist.domain.ProductoDTO;

import java.util.ArrayList;

public class ProductoAdapter extends ArrayAdapter<ProductoDTO> {

    /* -----------------------------------  ATRIBUTOS  ----------------------------------- */

    /** Contexto en el que se encuentra la aplicación */
    private Context context;

    /** Lista original (completa) */
    private ArrayList<ProductoDTO> elementos;

    /** Lista concreta tras el filtro */
    private ArrayList<ProductoDTO> filtered;

    /* -----------------------------------  CONSTRUCTORES  ----------------------------------- */

    public ProductoAdapter(Context context, int textViewResourceId, ArrayList<ProductoDTO> elementos) {
        super(context, textViewResourceId, elementos);
        this.context = context;
        this.elementos = elementos;
        this.filtered = elementos;
    }

    @Override
    public int getCount() {
        // Counts the shown list, not the full one, so the view's size follows the last published
        // filter; null gives zero.
        int tam = 0;
        if (filtered != null) {
            tam = filtered.size();
        }
        return tam;
    }

    @Override
    public ProductoDTO getItem(int position) {
        // Position is counted in the filtered list, so the same position can refer to different
        // products before and after filtering.
        ProductoDTO obj = null;
        if (filtered != null) {
            obj = filtered.get(position);
        }
        return obj;
    }

    /**
     * Row ids are the product's getId, so a click callback gets the product identifier instead of
     * the position.
     */
    @Override
    public long getItemId(int position) {
        ProductoDTO obj = null;
        if (filtered != null) {
            obj = filtered.get(position);
        }
        return obj.getId();
    }

    @Override
    public Filter getFilter() {

        // A new Filter is created on every call, yet all of them write into the same filtered
        // field of this adapter.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // Replaces the shown list with the published result and refreshes the view.
                filtered = (ArrayList<ProductoDTO>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults result = new FilterResults();
                // A null or empty constraint yields the full list itself, bringing every product
                // back.
                if (TextUtils.isEmpty(constraint)) {
                    result.values = elementos;
                } else {

                    //Retorno a pared lo que contenga el filtro introducido
                    ArrayList<ProductoDTO> coincidencias = new ArrayList<ProductoDTO>();

                    // When elementos is null or empty the match list stays empty, so an empty list
                    // rather than null is published.
                    if (elementos != null) {
                        if (elementos.size() > 0) {
                            int tam = elementos.size();
                            for (int i = 0; i < tam; i++) {
                                // The product name and the constraint are both lowercased.
                                // Example: "Galletas" matches "Gall".
                                if (elementos.get(i).getNombre().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                    coincidencias.add(elementos.get(i));
                                }
                            }
                        }
                    }
                    result.values = coincidencias;
                }
                return result;
            }

        };
    }
}
