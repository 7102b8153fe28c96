/*
 * Holds one timetable entry (a type code, the time text, notes and boarding text) passed between
 * components as a Parcelable. Both parcel methods use the order horario, tipo, observacao,
 * embarque, which differs from the field declaration order, so a new field must be added at the
 * same point in both.
 */
package br.gov.sp.prodesp.fretado.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HorarioFretadoEntity implements Parcelable {

    /**
     * Codes meant for tipo; the setter and constructors accept any int without checking it against
     * them.
     */
    public static final int ENTRADA = 1;
    public static final int SAIDA = 2;

    private int tipo;
    private String horario;
    private String observacao;
    private String embarque;

    /**
     * Leaves tipo 0 and every string null until the setters run.
     */
    public HorarioFretadoEntity(){}

    private HorarioFretadoEntity(Parcel parcel) {
        this.horario = parcel.readString();
        this.tipo = parcel.readInt();
        this.observacao = parcel.readString();
        this.embarque = parcel.readString();
    }

    /**
     * observacao and embarque stay null; no constructor sets embarque, only setEmbarque or a
     * parcel.
     */
    public HorarioFretadoEntity(int tipo, String horario){
        this.tipo = tipo;
        this.horario = horario;
    }

    public HorarioFretadoEntity(int tipo, String horario, String observacao) {
        this.tipo = tipo;
        this.horario = horario;
        this.observacao = observacao;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(horario);
        dest.writeInt(tipo);
        dest.writeString(observacao);
        dest.writeString(embarque);

    }

    public static final Creator<HorarioFretadoEntity> CREATOR = new Creator<HorarioFretadoEntity>() {
        @Override
        public HorarioFretadoEntity createFromParcel(Parcel in) {
            return new HorarioFretadoEntity(in);
        }

        @Override
        public HorarioFretadoEntity[] newArray(int size) {
            return new HorarioFretadoEntity[size];
        }
    };

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getEmbarque() {
        return embarque;
    }

    public void setEmbarque(String embarque) {
        this.embarque = embarque;
    }
}
