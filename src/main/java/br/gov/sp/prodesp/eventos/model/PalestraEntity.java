package br.gov.sp.prodesp.eventos.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Uma palestra do auditorio. Vem do Firebase (no "palestras/yyyyMMdd") como um mapa convertido
 * pelo Gson, entao os nomes dos campos sao as chaves do mapa. data nao vem no mapa: quem le o no
 * a preenche com a chave do dia (yyyyMMdd). horaInicio e horaTermino estao no formato "HH:mm".
 *
 * A ordem natural e pelo horario de inicio, para listar as palestras de um dia.
 */
public class PalestraEntity implements Parcelable, Comparable<PalestraEntity> {

    private String titulo;

    private String data;

    private String horaInicio;

    private String horaTermino;

    private String descricao;

    private String publicoAlvo;

    private List<PalestranteEntity> palestrantes;

    /**
     * Android requires this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PalestraEntity> CREATOR = new Parcelable.Creator<PalestraEntity>() {
        public PalestraEntity createFromParcel(Parcel in) {
            return new PalestraEntity(in);
        }

        public PalestraEntity[] newArray(int size) {
            return new PalestraEntity[size];
        }
    };

    public PalestraEntity() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private PalestraEntity(Parcel in) {
        this.titulo = in.readString();
        this.data = in.readString();
        this.horaInicio = in.readString();
        this.horaTermino = in.readString();
        this.descricao = in.readString();
        this.publicoAlvo = in.readString();
        // A null list was written as -1 and comes back as null.
        this.palestrantes = in.createTypedArrayList(PalestranteEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.titulo);
        dest.writeString(this.data);
        dest.writeString(this.horaInicio);
        dest.writeString(this.horaTermino);
        dest.writeString(this.descricao);
        dest.writeString(this.publicoAlvo);
        dest.writeTypedList(this.palestrantes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compara pelo horario de inicio: "09:00" vem antes de "14:30". Um horario que nao e "H:mm" nem
     * "HH:mm" (ou null) vai para o fim; dois assim sao comparados como texto.
     */
    @Override
    public int compareTo(PalestraEntity outra) {
        int minutos = minutosDoDia(this.horaInicio);
        int minutosOutra = minutosDoDia(outra.horaInicio);

        if (minutos >= 0 && minutosOutra >= 0) {
            return minutos < minutosOutra ? -1 : (minutos == minutosOutra ? 0 : 1);
        }
        if (minutos >= 0) {
            return -1;
        }
        if (minutosOutra >= 0) {
            return 1;
        }
        if (this.horaInicio == null) {
            return outra.horaInicio == null ? 0 : 1;
        }
        if (outra.horaInicio == null) {
            return -1;
        }
        return this.horaInicio.compareTo(outra.horaInicio);
    }

    /**
     * "14:30" gives 870. Returns -1 when the text is not a time of day.
     */
    private static int minutosDoDia(String hora) {
        if (hora == null) {
            return -1;
        }
        String[] partes = hora.trim().split(":");
        if (partes.length != 2) {
            return -1;
        }
        try {
            int horas = Integer.parseInt(partes[0]);
            int minutos = Integer.parseInt(partes[1]);
            if (horas < 0 || horas > 23 || minutos < 0 || minutos > 59) {
                return -1;
            }
            return horas * 60 + minutos;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public String getHoraTermino() {
        return horaTermino;
    }

    public void setHoraTermino(String horaTermino) {
        this.horaTermino = horaTermino;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getPublicoAlvo() {
        return publicoAlvo;
    }

    public void setPublicoAlvo(String publicoAlvo) {
        this.publicoAlvo = publicoAlvo;
    }

    public List<PalestranteEntity> getPalestrantes() {
        return palestrantes;
    }

    public void setPalestrantes(List<PalestranteEntity> palestrantes) {
        this.palestrantes = palestrantes;
    }
}
