/*
 * Shows MarcaDTO brands in a list and narrows them by a case-insensitive substring of each brand's
 * getNombre. The full list given to the constructor is also the first shown list. The inner filter
 * computes matches from the full list and publishes them into filtered, which getCount, getItem
 * and getItemId all read. Row ids come from the brand's getId, so selection callbacks receive the
 * brand identifier rather than the row position.
 */
package es.lannorix.glutenfreelist.controller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import es.lannorix.glutenfreelist.domain.MarcaDTO;

import java.util.ArrayList;

/**
 * Adaptador para la lista de marcas de productos
 */
public class MarcaAdapter extends ArrayAdapter<MarcaDTO> {

    /* -----------------------------------  ATRIBUTOS  ----------------------------------- */

    /** Contexto en el que se encuentra la aplicación */
    private Context context;

    /** Lista original (completa) */
    private ArrayList<MarcaDTO> elementos;

    /** Lista concreta tras el filtro */
    private ArrayList<MarcaDTO> filtered;

    /** Filtro utilizado */
    private Filter filter;


    /* -----------------------------------  CONSTRUCTORES  ----------------------------------- */

    public MarcaAdapter(Context context, int textViewResourceId, ArrayList<MarcaDTO> elementos) {
        super(context, textViewResourceId, elementos);
        this.context = context;
        this.elementos = elementos;
        // The shown list starts as the full list; only the filter replaces it.
        this.filtered = elementos;
        this.filter = new MarcaFilter();
    }


    /* -----------------------------------  IMPLEMENTACIONES  ----------------------------------- */

    @Override
    public int getCount() {
        int tam = 0;
        // A null shown list, published when elementos is null, gives zero rows.
        if (filtered != null) {
            tam = filtered.size();
        }
        return tam;
    }

    /**
     * Reads from the filtered list, so the position is relative to what is shown. Example: brands
     * A, B, C filtered down to C, position 0 returns C.
     */
    @Override
    public MarcaDTO getItem(int position) {
        MarcaDTO obj = null;
        if (filtered != null) {
            obj = filtered.get(position);
        }
        return obj;
    }

    /**
     * The id reported for a row is the brand's getId; with position 0 showing a brand of id 7,
     * this returns 7.
     */
    @Override
    public long getItemId(int position) {
        MarcaDTO obj = null;
        if (filtered != null) {
            obj = filtered.get(position);
        }
        return obj.getId();
    }

    /**
     * The same filter instance, built in the constructor, is returned on every call.
     */
    @Override
    public Filter getFilter() {
        return filter;
    }


    /* -----------------------------------  C L A S E S  I N T E R N A S  ----------------------------------- */

    private class MarcaFilter extends Filter {

        public MarcaFilter() {
            super();
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Replaces the shown list and redraws; the cast holds because performFiltering stores
            // only an ArrayList of MarcaDTO or null.
            filtered = (ArrayList<MarcaDTO>) results.values;
            notifyDataSetChanged();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();

            // With no full list the published value is null, and getCount then reports zero.
            if (elementos == null) {
                result.values = elementos;
                result.count = 0;
                
            } else {
                // An empty or null constraint returns the full list itself, bringing every brand
                // back.
                if (TextUtils.isEmpty(constraint)) {
                    result.values = elementos;
                    result.count = elementos.size();

                } else {


                    //Retorno a pared lo que contenga el filtro introducido
                    ArrayList<MarcaDTO> coincidencias = new ArrayList<MarcaDTO>();

                    if (elementos != null) {
                        if (elementos.size() > 0) {
                            int tam = elementos.size();
                            for (int i = 0; i < tam; i++) {
                                // Matching uses the brand's getNombre rather than toString. The
                                // name and the constraint are both lowercased.
                                if (elementos.get(i).getNombre().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                    coincidencias.add(elementos.get(i));
                                }
                            }
                        }
                    }

                    // The count is set alongside the values, but publishResults reads only the
                    // values.
                    result.values = coincidencias;
                    result.count = coincidencias.size();
                }
            }


            return result;
        }
    }
}
