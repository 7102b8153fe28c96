/*
 * Holds a speaker's name and résumé text. It implements Parcelable so an instance can travel
 * inside Intent extras or Bundles, and CREATOR rebuilds it through the private Parcel constructor.
 */
package br.gov.sp.prodesp.eventos.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PalestranteEntity implements Parcelable{

    private String nome;

    private String curriculo;

    public static final Parcelable.Creator<PalestranteEntity> CREATOR = new Parcelable.Creator<PalestranteEntity>() {
        public PalestranteEntity createFromParcel(Parcel in) {
            return new PalestranteEntity(in);
        }

        public PalestranteEntity[] newArray(int size) {
            return new PalestranteEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nome);
        dest.writeString(this.curriculo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PalestranteEntity(){

    }

    private PalestranteEntity(Parcel in){
        this.nome = in.readString();
        this.curriculo = in.readString();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCurriculo() {
        return curriculo;
    }

    public void setCurriculo(String curriculo) {
        this.curriculo = curriculo;
    }
}
