/*
 * Backs a list view with a list that a text filter narrows by case-insensitive substring of each
 * element's toString. The full list given to the constructor is also the first shown list. The
 * inner filter reads the full list, builds the matches, and publishResults swaps the shown list
 * and redraws, so getCount and getItem follow whichever list was last published.
 */
package es.lannorix.glutenfreelist.controller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

public class GenericAdapter<T> extends ArrayAdapter {

    /* -----------------------------------  ATRIBUTOS  ----------------------------------- */

    /** Contexto en el que se encuentra la aplicación */
    private Context context;

    /** Lista original (completa) */
    private ArrayList elementos;

    /** Lista concreta tras el filtro */
    private ArrayList filtered;

    /** Filtro utilizado */
    private GenericFilter filter;


    /* -----------------------------------  CONSTRUCTORES  ----------------------------------- */

    public GenericAdapter(Context context, int textViewResourceId, ArrayList elementos) {
        super(context, textViewResourceId, elementos);
        this.context = context;
        this.elementos = elementos;
        // Both fields start as the same list, so before any filtering the whole list is shown;
        // filtering later replaces only filtered, never elementos.
        this.filtered = elementos;
        this.filter = new GenericFilter();
    }


    /* -----------------------------------  IMPLEMENTACIONES  ----------------------------------- */

    @Override
    public int getCount() {
        int tam = 0;
        // A null shown list, which is published when elementos is null, yields zero rows instead
        // of failing.
        if (filtered != null) {
            tam = filtered.size();
        }
        return tam;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // Position is counted in the shown list, not the full one.
        if (filtered != null) {
            obj = filtered.get(position);
        }
        return obj;
    }

    /**
     * The single filter built in the constructor is returned on every call in place of
     * ArrayAdapter's own, so filtering goes through the two fields above.
     */
    @Override
    public Filter getFilter() {
        return filter;
    }


    /* -----------------------------------  C L A S E S  I N T E R N A S  ----------------------------------- */

    private class GenericFilter extends Filter {

        public GenericFilter() {
            super();
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Runs with the result of performFiltering; for an empty constraint that result is
            // elementos itself, so the full list is shown again.
            filtered = (ArrayList) results.values;
            notifyDataSetChanged();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();

            // With no full list the published value is null with count 0, which getCount turns
            // into an empty view.
            if (elementos == null) {
                result.values = elementos;
                result.count = 0;

            } else {
                // A null or empty constraint returns the full list without copying it.
                if (TextUtils.isEmpty(constraint)) {
                    result.values = elementos;
                    result.count = elementos.size();

                } else {

                    //Retorno a pared lo que contenga el filtro introducido
                    ArrayList coincidencias = new ArrayList();

                    if (elementos != null) {
                        if (elementos.size() > 0) {
                            int tam = elementos.size();
                            for (int i = 0; i < tam; i++) {
                                // Matching depends on each element's toString, so that text is
                                // what the user's query is tested against.
                                String nombre = elementos.get(i).toString();
                                // The element's text and the constraint are both lowercased.
                                // Example: "Pan Bimbo" becomes "pan bimbo" and contains "Bim".
                                if (nombre.toLowerCase().contains(constraint.toString().toLowerCase())) {
                                    coincidencias.add(elementos.get(i));
                                }
                            }
                        }
                    }

                    result.values = coincidencias;
                    result.count = coincidencias.size();
                }
            }

            return result;
        }
    }
}
