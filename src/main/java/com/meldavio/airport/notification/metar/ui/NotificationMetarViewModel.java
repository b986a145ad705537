/*
 * Holds the METAR-limit form's values as nullable fields and reports each real change to a single
 * listener by field name. Every setter compares old and new with equals and calls its notify
 * method only when they differ, so a widget echoing back the value it was just given stops after
 * one round. Spinner-backed values are positions, visibility is kept as typed text, and id is set
 * only when an existing limit is loaded.
 */
package com.meldavio.airport.notification.metar.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldavio.airport.FieldChangeListener;

public class NotificationMetarViewModel implements Parcelable
{
    /**
     * One slot only; setting a new listener replaces the old, and with none set, changes are
     * stored silently.
     */
    private FieldChangeListener propertyChangedListener;

    /**
     * Changes to id notify nobody; the form has no widget for it.
     */
    private Integer id;

    private String icao;

    private Integer flightCategory;

    private Integer wind;

    private Integer ceilingCover;

    private Integer ceilingBagl;

    private String visibility;

    private Integer visibilityUnit;

    /**
     * Android looks up this public static CREATOR field to rebuild Parcelable objects.
     */
    public static final Creator CREATOR = new MetarViewModelCreator();

    public NotificationMetarViewModel()
    {
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getIcao()
    {
        return icao;
    }

    public void setIcao(String icao)
    {
        // Change means new non-null and unequal, or new null while old is not; setting "ABCD" over
        // "ABCD" does nothing, and neither does null over null.
        if (icao != null && !icao.equals(this.icao)
            || icao == null && this.icao != null)
        {
            this.icao = icao;
            notifyIcaoChanged();
        }
    }

    /**
     * Public so a caller can make the widget refresh without changing the value.
     */
    public void notifyIcaoChanged()
    {
        if (propertyChangedListener != null)
        {
            propertyChangedListener.onFieldChanged("icao");
        }
    }

    public Integer getFlightCategory()
    {
        return flightCategory;
    }

    public void setFlightCategory(Integer flightCategory)
    {
        // equals, not ==, so two separately boxed equal positions count as unchanged whatever
        // their magnitude.
        if (flightCategory != null && !flightCategory.equals(this.flightCategory)
            || flightCategory == null && this.flightCategory != null)
        {
            this.flightCategory = flightCategory;
            notifyFlightCategoryChanged();
        }
    }

    public void notifyFlightCategoryChanged()
    {
        if (propertyChangedListener != null)
        {
            propertyChangedListener.onFieldChanged("flightCategory");
        }
    }

    public Integer getWind()
    {
        return wind;
    }

    public void setWind(Integer wind)
    {
        if (wind != null && !wind.equals(this.wind)
            || wind == null && this.wind != null)
        {
            this.wind = wind;
            notifyWindChanged();
        }
    }

    public void notifyWindChanged()
    {
        if (propertyChangedListener != null)
        {
            propertyChangedListener.onFieldChanged("wind");
        }
    }

    public Integer getCeilingCover()
    {
        return ceilingCover;
    }

    public void setCeilingCover(Integer ceilingCover)
    {
        // ceilingCover is later compared against CloudCover ordinals, 0 for FEW up to 3 for OVC.
        if (ceilingCover != null && !ceilingCover.equals(this.ceilingCover)
            || ceilingCover == null && this.ceilingCover != null)
        {
            this.ceilingCover = ceilingCover;
            notifyCeilingCoverChanged();
        }
    }

    public void notifyCeilingCoverChanged()
    {
        if (propertyChangedListener != null)
        {
            propertyChangedListener.onFieldChanged("ceilingCover");
        }
    }

    public Integer getCeilingBagl()
    {
        return ceilingBagl;
    }

    public void setCeilingBagl(Integer ceilingBagl)
    {
        if (ceilingBagl != null && !ceilingBagl.equals(this.ceilingBagl)
            || ceilingBagl == null && this.ceilingBagl != null)
        {
            this.ceilingBagl = ceilingBagl;
            notifyCeilingBaglChanged();
        }
    }

    public void notifyCeilingBaglChanged()
    {
        if (propertyChangedListener != null)
        {
            propertyChangedListener.onFieldChanged("ceilingBagl");
        }
    }

    public String getVisibility()
    {
        return visibility;
    }

    /**
     * Text comparison is exact: "2" and "2.0" count as different and notify.
     */
    public void setVisibility(String visibility)
    {
        if (visibility != null && !visibility.equals(this.visibility)
            || visibility == null && this.visibility != null)
        {
            this.visibility = visibility;
            notifyVisibilityChanged();
        }
    }

    public void notifyVisibilityChanged()
    {
        if (propertyChangedListener != null)
        {
            propertyChangedListener.onFieldChanged("visibility");
        }
    }

    public Integer getVisibilityUnit()
    {
        return visibilityUnit;
    }

    public void setVisibilityUnit(Integer visibilityUnit)
    {
        // visibilityUnit is a spinner position that MetarAlertResult hands to convertDistance with
        // the saved limit.
        if (visibilityUnit != null && !visibilityUnit.equals(this.visibilityUnit)
            || visibilityUnit == null && this.visibilityUnit != null)
        {
            this.visibilityUnit = visibilityUnit;
            notifyVisibilityUnitChanged();
        }
    }

    public void notifyVisibilityUnitChanged()
    {
        if (propertyChangedListener != null)
        {
            propertyChangedListener.onFieldChanged("visibilityUnit");
        }
    }

    /**
     * Call before populating the model, or the widgets miss the initial values.
     */
    public void setPropertyChangedListener(FieldChangeListener listener)
    {
        propertyChangedListener = listener;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must match the read order in the Parcel constructor; adding a field means
        // changing both. writeValue keeps an unset Integer field as null. The listener is not
        // parcelled.
        dest.writeValue(id);
        // writeString accepts null and readString returns it as null, so an empty form parcels
        // without error.
        dest.writeString(icao);
        dest.writeValue(flightCategory);
        dest.writeValue(wind);
        dest.writeValue(ceilingCover);
        dest.writeValue(ceilingBagl);
        dest.writeString(visibility);
        dest.writeValue(visibilityUnit);
    }

    public NotificationMetarViewModel(Parcel in)
    {
        // An instance built here has no listener, so setters stay silent until
        // setPropertyChangedListener is called.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        icao = in.readString();
        flightCategory = (Integer) in.readValue(Integer.class.getClassLoader());
        wind = (Integer) in.readValue(Integer.class.getClassLoader());
        ceilingCover = (Integer) in.readValue(Integer.class.getClassLoader());
        ceilingBagl = (Integer) in.readValue(Integer.class.getClassLoader());
        visibility = in.readString();
        visibilityUnit = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public String toString()
    {
        // Includes the listener and Object's own toString, so the output carries identity hashes
        // and differs between instances with equal values.
        return "NotificationMetarViewModel{" +
               "propertyChangedListener=" + propertyChangedListener +
               ", id=" + id +
               ", icao='" + icao + '\'' +
               ", flightCategory=" + flightCategory +
               ", wind=" + wind +
               ", ceilingCover=" + ceilingCover +
               ", ceilingBagl=" + ceilingBagl +
               ", visibility=" + visibility +
               ", visibilityUnit=" + visibilityUnit +
               "} " + super.toString();
    }
}
