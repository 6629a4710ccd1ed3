/*
 * Builds an alphabetical, duplicate-free list of country display names from the JVM's available
 * locales, adds Northern Ireland, and hands the list out as an array.
 */
package ie.Rennotec.Registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Countries {
	List<String> sortedCountries = new ArrayList<String>();
    public Countries() {
        List<String> countries = new ArrayList<String>();
        Locale[] locales = Locale.getAvailableLocales();
                for (Locale locale : locales) {
                String country = locale.getDisplayCountry();
                // Locales without a country give an empty name and are skipped; names come out in
                // the default locale's language.
                if (!"".equals(country) && !countries.contains(country)) 
                {
                    countries.add(country);               
                }
            }         
        countries.add("Northern Ireland");
        Collections.sort(countries);
        for (String country : countries)
        {
        	// Removes the duplicate left when a locale already supplies the added name.
        	if(!sortedCountries.contains(country))
        	{
        		sortedCountries.add(country);
        	
        		}
        	} 
        }
        /**
         * Copies the list into a new array of the same size and order.
         */
        public String[] getAllCountries()
        {
        	String[] allCountries = new String[sortedCountries.size()];
        	int i = 0;
        for (String var : sortedCountries)
        	{
        		if(!var.equals("".trim()))
        		{
        			allCountries[i] = var;
        			
        		}
        	i++;	
        	}
    	return allCountries;
}
}
