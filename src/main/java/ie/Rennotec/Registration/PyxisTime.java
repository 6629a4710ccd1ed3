package ie.Rennotec.Registration;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * Calendar-day arithmetic on dates written as dd/MM/yyyy, the form PyxisConnection.getDate gives.
 */
public class PyxisTime {

	static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	/**
	 * Today plus the given number of calendar days, as dd/MM/yyyy.
	 */
	static String addDays(int days) {
		return LocalDate.now().plusDays(days).format(FORMAT);
	}

	/**
	 * Whole calendar days from today to the given dd/MM/yyyy date: 0 on the day itself, negative
	 * once it has passed.
	 */
	static int getDaysLeft(String date) {
		// Counted between dates, not instants, so the time of day never matters. Text not in
		// dd/MM/yyyy throws DateTimeParseException.
		return (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date, FORMAT));
	}
}
