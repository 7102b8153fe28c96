/*
 * Holds the details of one line (id, name, company code, destination, notes, favourite flag,
 * timetable map, boarding text and position) as a bean that Firebase Realtime Database can fill
 * through its no-arg constructor and setters, ignoring unknown fields because of
 * @IgnoreExtraProperties. It is also Parcelable: writeToParcel and the private Parcel constructor
 * must handle the same fields in the same order, or every field after a mismatch is read wrong.
 * The local field is not written to the parcel, so a copy rebuilt from a parcel has local equal to
 * 0.
 */
package br.gov.sp.prodesp.fretado.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class DetalhesLinhaFretadoEntity implements Parcelable {

    private String id;
    private String nome;
    private int empresa;
    private String destino;
    private int local;
    private String observacao;
    private boolean favorito;
    /**
     * Keyed by string; values are read back from a parcel with HorarioFretadoEntity's class
     * loader.
     */
    private Map<String, HorarioFretadoEntity> horarios;
    private String embarque;
    private int posicao;

    /**
     * Firebase needs this no-arg constructor to build instances before calling the setters.
     */
    public DetalhesLinhaFretadoEntity(){}

    private DetalhesLinhaFretadoEntity(Parcel in) {
        this.id = in.readString();
        this.nome = in.readString();
        this.empresa = in.readInt();
        this.destino = in.readString();
        this.observacao = in.readString();
        this.favorito = in.readByte() != 0;
        // A fresh HashMap is created because readMap fills an existing map instead of returning
        // one.
        this.horarios = new HashMap<>();
        in.readMap(this.horarios, HorarioFretadoEntity.class.getClassLoader());
        this.embarque = in.readString();
        this.posicao = in.readInt();

    }

    /**
     * Leaves id, horarios and embarque null, favorito false, and local and posicao 0.
     */
    public DetalhesLinhaFretadoEntity(String nome, int empresa, String destino, String observacao) {
        this.nome = nome;
        this.empresa = empresa;
        this.destino = destino;
        this.observacao = observacao;
    }

    public DetalhesLinhaFretadoEntity(String id, String nome, int empresa, String destino, String observacao) {
        this.id = id;
        this.nome = nome;
        this.empresa = empresa;
        this.destino = destino;
        this.observacao = observacao;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nome);
        dest.writeInt(empresa);
        dest.writeString(destino);
        dest.writeString(observacao);
        // The flag travels as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte((byte) (favorito ? 1 : 0));
        dest.writeMap(horarios);
        dest.writeString(embarque);
        dest.writeInt(posicao);

    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * parcel.
     */
    public static final Creator<DetalhesLinhaFretadoEntity> CREATOR = new Creator<DetalhesLinhaFretadoEntity>() {

        @Override
        public DetalhesLinhaFretadoEntity createFromParcel(Parcel in) {
            return new DetalhesLinhaFretadoEntity(in);
        }

        @Override
        public DetalhesLinhaFretadoEntity[] newArray(int size) {
            return new DetalhesLinhaFretadoEntity[size];
        }

    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getEmpresa() {
        return empresa;
    }

    public void setEmpresa(int empresa) {
        this.empresa = empresa;
    }

    public String getDestino() {
        return destino;
    }

    public void setDestino(String destino) {
        this.destino = destino;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public boolean isFavorito() {
        return favorito;
    }

    public void setFavorito(boolean favorito) {
        this.favorito = favorito;
    }

    public Map<String, HorarioFretadoEntity> getHorarios() {
        return horarios;
    }

    public void setHorarios(Map<String, HorarioFretadoEntity> horarios) {
        this.horarios = horarios;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public String getEmbarque() {
        return embarque;
    }

    public void setEmbarque(String embarque) {
        this.embarque = embarque;
    }

    public int getPosicao() {
        return posicao;
    }

    public void setPosicao(int posicao) {
        this.posicao = posicao;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
