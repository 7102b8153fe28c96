/*
 * Parcelable value for a line entry: key, name and detail are fixed at construction, while
 * favorito can change later and travels through the parcel as one byte.
 */
package br.gov.sp.prodesp.fretado.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FretadoLinha implements Parcelable {

    public final String key;
    public final String nome;
    public final String detalhe;
    public boolean favorito;

    public FretadoLinha(String key, String nome){
        // Uses an empty detail rather than null.
        this(key, nome, "");
    }

    public FretadoLinha(String key, String nome, String detalhe) {
        this.key = key;
        this.nome = nome;
        this.detalhe = detalhe;
    }

    protected FretadoLinha(Parcel in) {
        key = in.readString();
        nome = in.readString();
        detalhe = in.readString();
        // Read as true only for byte 1, matching the 1 or 0 that writeToParcel writes.
        favorito = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(nome);
        dest.writeString(detalhe);
        dest.writeByte((byte) (favorito ? 1 : 0));
    }

    public static final Creator<FretadoLinha> CREATOR = new Creator<FretadoLinha>() {
        @Override
        public FretadoLinha createFromParcel(Parcel in) {
            return new FretadoLinha(in);
        }

        @Override
        public FretadoLinha[] newArray(int size) {
            return new FretadoLinha[size];
        }
    };
}
