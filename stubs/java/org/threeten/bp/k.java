package org.threeten.bp;

/** org.threeten.bp.Period under its shortened name (its static factory). */
public final class k {

    private k() {
    }

    /** between */
    public static Period b(LocalDate startDateInclusive, LocalDate endDateExclusive) {
        return Period.between(startDateInclusive, endDateExclusive);
    }
}
